/*
 * Starts VerificationCodeLoginActivity from the welcome activity; when the presenter holds no
 * view, openLoginScreen does nothing.
 */
package app.ui.presenter

import android.content.Intent
import app.web.bridge.BasePresenter
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity
import me.zennerel.simple.main.activity.WelcomeActivity

class WelcomePresenter(activity: WelcomeActivity) : BasePresenter<WelcomeActivity>(activity) {

    fun openLoginScreen() {
        view?.let {
            view?.startActivity(Intent(view,VerificationCodeLoginActivity::class.java))
        }
    }
}
