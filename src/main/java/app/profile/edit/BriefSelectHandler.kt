package app.profile.edit

import app.startup.UserInfoIntents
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
        this.presenter.setBrief(it)
        val view = this.presenter.view
        view?.getIntent()?.let { intent ->
            this.presenter.setFlags(UserInfoIntents.getFlags(intent))
            this.presenter.setFrom(UserInfoIntents.getFrom(intent))
            this.presenter.setPosition(UserInfoIntents.getPosition(intent))
            this.presenter.setTargetUid(UserInfoIntents.getTargetUid(intent))
            this.presenter.initView()
            // Reads the uid set just above, so this must stay after setTargetUid.
            this.presenter.loadUserInfo(this.presenter.getTargetUid())
        }
    }
}
