/*
 * Thin wrappers over SharedPreferences. The plain getters and setters use one file named by
 * prefsName, while the ById variants open a separate file named after the numeric id. Writes use
 * apply, so they return before the data reaches disk. With a null context, setters do nothing and
 * getters return a fixed fallback of 0, false or an empty string instead of defValue.
 */
package app.chat.im

import android.content.Context

object PreferenceHelper {

    private var prefsName = "Simple"

    fun getInt(context: Context?, key: String, defValue: Int): Int {
        context ?: return 0
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return preferences.getInt(key, defValue)
    }

    fun putInt(context: Context?, key: String, value: Int) {
        context ?: return
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // apply updates memory at once and writes to disk in the background, so a get on the same
        // file right after sees the new value.
        preferences.edit().putInt(key, value).apply()
    }

    fun getLong(context: Context?, key: String, defValue: Long): Long {
        context ?: return 0
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return preferences.getLong(key, defValue)
    }

    fun putLong(context: Context?, key: String, value: Long) {
        context ?: return
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        preferences.edit().putLong(key, value).apply()
    }

    /**
     * The result stays nullable because SharedPreferences.getString is declared to return a
     * nullable String.
     */
    fun getString(context: Context?, key: String, defValue: String): String? {
        context ?: return ""
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return preferences.getString(key, defValue)
    }

    fun putString(context: Context?, key: String, value: String) {
        context ?: return
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(context: Context?, key: String, defValue: Boolean): Boolean {
        context ?: return false
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return preferences.getBoolean(key, defValue)
    }

    fun putBoolean(context: Context?, key: String, value: Boolean) {
        context ?: return
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        preferences.edit().putBoolean(key, value).apply()
    }




    fun getIntById(context: Context?, id: Int, key: String, defValue: Int): Int {
        context ?: return 0
        // An id of 0 counts as no id: nothing is read or written, and getters return 0 or an empty
        // string, ignoring defValue. Example: id 42 uses the preferences file named 42.
        if(id != 0) {
            val preferences = context.getSharedPreferences(id.toString(), Context.MODE_PRIVATE)
            return preferences.getInt(key, defValue)
        }

        return 0
    }

    fun putStringById(context: Context?, id: Int, key: String, value: String) {
        context ?: return
        if(id != 0) {
            val preferences = context.getSharedPreferences(id.toString(), Context.MODE_PRIVATE)
            preferences.edit().putString(key, value).apply()
        }
    }

    fun getStringById(context: Context?, id: Int, key: String, defValue: String): String? {
        context ?: return ""
        if(id != 0) {
            val preferences = context.getSharedPreferences(id.toString(), Context.MODE_PRIVATE)
            return preferences.getString(key, defValue)
        }

        return ""
    }

}
