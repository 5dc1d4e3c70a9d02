/*
 * On click, opens user info for one liker by setting its userId as the target on a
 * UserInfoIntentBuilder, then starting it.
 */
package app.moments.ui

import android.app.Activity
import android.view.View
import app.config2.UserInfoIntentBuilder
import me.zennerel.simple.moments.model.MomentsLikersModel

class LikerClickListener(private val adapter: LikersAdapter, private val user: MomentsLikersModel.User) : View.OnClickListener {

    override fun onClick(v: View?) {
        val builder = UserInfoIntentBuilder.of(adapter.context as Activity)
        builder.setTargetUid(user.userId)
        builder.start()
    }
}
