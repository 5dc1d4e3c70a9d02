/*
 * Dialog button listener that tells the SSL error handler to proceed, so the page keeps loading.
 */
package h.a.a.c.webview

import android.content.DialogInterface
import android.webkit.SslErrorHandler

class SslProceedListener(val handler: SslErrorHandler) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler.proceed()
    }
}
