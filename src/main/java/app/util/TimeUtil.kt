/*
 * Stateless helpers: one reformats a date string through a strict parse, the other compares a
 * picked date against the current moment.
 */
package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Birthday helpers for the profile editor.
 */
object TimeUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") gives "yyyy-MM-dd"; null or unreadable gives "".
     */
    fun getBirthdayFormat(birthday: String?): String {
        if (birthday.isNullOrEmpty()) {
            return ""
        }
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Parsing is strict, so 1990-02-30 throws and yields "" instead of rolling into March.
        format.isLenient = false
        return try {
            format.format(format.parse(birthday.trim().take(10)))
        } catch (e: ParseException) {
            ""
        }
    }

    /**
     * month is zero-based, as from DatePickerDialog. A date after today is not valid.
     */
    fun isValidDate(year: Int, month: Int, day: Int): Boolean {
        val date = Calendar.getInstance()
        // This clears the time fields too, so date is midnight and today's date counts as valid.
        date.clear()
        date.set(year, month, day)
        val today = Calendar.getInstance()
        return !date.after(today)
    }
}
