/*
 * Watches an SMS content URI and, on each change, reads the newest inbox message from the last two
 * minutes. It takes the first six-digit run from bodies holding one of two keywords and posts it
 * to the handler as what 1001. The code is also kept in SimpleApp.instance.verifyCode so that the
 * same code is not posted twice.
 */
package account.captcha

import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.chat.im.PermissionUtils
import me.zennerel.simple.SimpleApp
import java.util.regex.Pattern

class SmsObserver(private val context: Context, private val handler: Handler) :
    ContentObserver(handler) {

    @SuppressLint("Recycle")
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        uri ?: return
        val inboxUri = Uri.parse("content://sms/inbox")
        val projection = arrayOf("body")//要读取字段内容
        // Only messages dated after now minus 120,000 ms are selected, and with date DESC the
        // first row is the newest.
        val selection = "date > " + (System.currentTimeMillis() - 1000 * 60 * 2).toString()
        // Without READ_SMS nothing is queried; a SecurityException thrown during the query is
        // caught and ignored as well.
        if (!PermissionUtils.hasPermissions(context, android.Manifest.permission.READ_SMS)) {
            return
        }
        try {
            val cursor = context.contentResolver.query(
                inboxUri,
                projection,
                selection,
                null,
                "date DESC"
            )
            if (cursor?.moveToFirst() == true) {
                val body = cursor.getString(cursor.getColumnIndex("body"))
                if (body.contains("Simple APP") || body.contains("Simple")) {
                    val p = Pattern.compile("(\\d{6})")//匹配六位连续数字
                    val m = p.matcher(body)
                    if (m.find()) {
                        (m.group(0))?.apply {
                            // A code equal to the stored one is skipped, so repeated change
                            // notifications for one SMS post it only once.
                            if (TextUtils.isEmpty(SimpleApp.instance.verifyCode) || this != SimpleApp.instance.verifyCode) {
                                SimpleApp.instance.verifyCode = this
                                val message = Message.obtain()
                                message.what = 1001
                                message.obj = this
                                handler.sendMessage(message)
                            }
                        }
                    }
                }
            }
            cursor?.close()
        } catch (ignored: SecurityException) {
        }
    }
}
