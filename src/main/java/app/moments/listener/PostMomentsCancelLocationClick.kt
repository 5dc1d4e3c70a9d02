package app.moments.listener

import android.view.View
import me.zennerel.simple.moments.activity.PostMomentsActivity

/**
 * 取消定位
 */
class PostMomentsCancelLocationClick(private val activity: PostMomentsActivity) : View.OnClickListener {
    /**
     * It undoes what PostMomentsLocateClick requests through the presenter.
     */
    override fun onClick(v: View?) {
        /** 取消定位 */
        activity.presenter.cancelLocation()
    }
}
