package app.profile.edit

import app.config2.UserInfoIntentBuilder
import me.zennerel.simple.account.model.Brief

class BriefSelectHandler(private val presenter: UserInfoPresenter) : Function1<Brief, Unit> {

    override fun invoke(brief: Brief) {
        this.onBriefSelected(brief)
    }

    /**
     * The brief is stored first. View setup and loading run only when both the view and its intent
     * are non-null.
     */
    fun onBriefSelected(it: Brief) {
        this.presenter.brief = it
        val view = this.presenter.view
        view?.getIntent()?.let { intent ->
            this.presenter.flags = intent.flags
            this.presenter.from = UserInfoIntentBuilder.getFrom(intent)
            this.presenter.pendingPosition = UserInfoIntentBuilder.getPosition(intent)
            // The viewed user is also the one a report is about.
            this.presenter.spamUserId = UserInfoIntentBuilder.getTargetUid(intent)
            // Reads the uid set just above, so this must stay after it.
            this.presenter.loadUser(this.presenter.spamUserId)
        }
    }
}
