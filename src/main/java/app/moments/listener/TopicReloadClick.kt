/*
 * On click, hides the network error and asks the presenter for refresh(true). The presenter call
 * is skipped while presenter is null.
 */
package app.moments.listener

import android.view.View
import me.zennerel.simple.moments.activity.MomentsTopicActivity

/**
 * 刷新按钮点击
 */
class TopicReloadClick(private val activity: MomentsTopicActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        /** 解除请求错误 */
        activity.hideNetworkError()
        activity.presenter?.refresh(true)
    }
}
