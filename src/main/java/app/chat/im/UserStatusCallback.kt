/*
 * Only logs forced-offline and expired-sig events; TimLoginCallback registers it after a
 * successful login.
 */
package app.chat.im

import com.tencent.TIMUserStatusListener
import timber.log.Timber

class UserStatusCallback : TIMUserStatusListener {

    override fun onForceOffline() {
        Timber.i("timcloud onForceOffline")
    }

    override fun onUserSigExpired() {
        Timber.i("timcloud onUserSigExpired")
    }
}
