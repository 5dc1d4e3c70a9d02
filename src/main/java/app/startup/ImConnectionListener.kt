/*
 * Logs the IM cloud connection callbacks: connect, disconnect with its code and description, and
 * Wi-Fi needing authentication.
 */
package app.startup

import com.tencent.TIMConnListener
import timber.log.Timber

class ImConnectionListener : TIMConnListener {
    override fun onConnected() {
        Timber.i("timcloud connected")
    }

    override fun onDisconnected(code: Int, desc: String) {
        Timber.i("timcloud disconnected code = %d desc = %s", code, desc)
    }

    override fun onWifiNeedAuth(desc: String) {
        Timber.i("timcloud onWifiNeedAuth %s", desc)
    }
}
