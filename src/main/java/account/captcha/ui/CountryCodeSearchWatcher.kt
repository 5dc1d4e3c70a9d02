/*
 * Runs a country search on each text change, but only when the text is neither empty nor all
 * whitespace.
 */
package account.captcha.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import me.zennerel.simple.account.activity.CountryCodeActivity

class CountryCodeSearchWatcher(private val activity: CountryCodeActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (TextUtils.isEmpty(s)) {
            return
        }

        s?.let {
            val keyword = it.toString()
            var st = 0
            var end = keyword.length - 1
            var first = true
            // Trims both ends: st skips leading chars at or below space, then end drops trailing
            // ones. For example, "  cn " gives st=2 and end=3, so tempStr is "cn"; all-whitespace
            // text pushes st past end and leaves tempStr empty.
            while (st <= end) {
                val char = keyword[if (first) st else end]
                val empty = char <= ' '
                if (first) {
                    if (empty) st++ else first = false
                } else {
                    if (empty) end-- else break
                }
            }
            val length = end + 1
            val tempStr = keyword.subSequence(st, length).toString()
            if (!TextUtils.isEmpty(tempStr)) {
                // The untrimmed keyword is passed; the trimmed text only decides whether to
                // search.
                activity.presenter?.searchCountry(keyword)
            }
        }
    }
}
