package app.chat.im

import com.tencent.TIMUserStatusListener
import timber.log.Timber

/**
 * Forced offline and expired signature events are only logged; no re-login starts here.
 */
class UserStatusCallback : TIMUserStatusListener {

    override fun onForceOffline() {
        Timber.c("timcloud onForceOffline")
    }

    override fun onUserSigExpired() {
        Timber.c("timcloud onUserSigExpired")
    }
}
