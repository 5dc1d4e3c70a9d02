package app.listeners

import app.profile.edit.SpamUserPresenter
import kotlin.jvm.functions.Function0
import me.zennerel.simple.userinfo.activity.SpamUserActivity

internal class SpamUserViewModelFactory constructor(private val activity: SpamUserActivity)
    : Function0<SpamUserPresenter> {
    /**
     * Each call builds a new presenter bound to this activity instance.
     */
    override fun invoke(): SpamUserPresenter {
        return SpamUserPresenter(activity)
    }
}
