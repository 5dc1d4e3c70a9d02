/*
 * Function1 adapter for the activity. The activity argument is ignored, and each call runs
 * presenter.loadBrief().
 */
package app.profile.edit

import me.zennerel.simple.userinfo.activity.UserInfoActivity

/**
 * Runs once the page is there: loads the signed-in brief, which then loads the viewed user.
 */
class UserInfoInitializer(private val presenter: UserInfoPresenter) : Function1<UserInfoActivity, Unit> {

    override fun invoke(activity: UserInfoActivity) {
        presenter.loadBrief()
    }
}
