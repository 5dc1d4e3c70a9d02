/*
 * Logs the result of TIM storage init, which TimLoginCallback starts after an unhandled login
 * error.
 */
package app.chat.im

import com.tencent.TIMCallBack
import timber.log.Timber

class StorageInitCallback : TIMCallBack {

    override fun onSuccess() {
        Timber.i("timcloud tim init storage success")
    }

    override fun onError(code: Int, desc: String) {
        Timber.e("timcloud tim init storage onError: %d, %s", code, desc)
    }
}
