package app.moments.post

import android.widget.ImageView
import android.widget.TextView
import app.moments.ui2.DissStateListener
import me.zennerel.simple.moments.model.Comment

class CommentDissStateListener(val owner: MomentsDetailPresenter, val icon: ImageView, val likeCount: TextView, val comment: Comment) : DissStateListener {
    override fun onStateChanged(dissState: Int, assigned: Boolean) {
        // Only state 1 with assigned opens the custom-reason dialog; all other cases report at
        // once without a description.
        if (dissState == 1 && assigned) {
            owner.showCustomReasonsDialog(icon, likeCount, comment)
        } else {
            owner.reportComment(icon, likeCount, comment, dissState, assigned, null)
        }
    }
}
