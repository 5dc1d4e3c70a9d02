/*
 * On click, passes the text from the topic field to the presenter's submitTopic as is, with no
 * trimming or empty check here.
 */
package app.moments.listener

import android.view.View
import android.widget.EditText
import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.MomentsOptionTopicActivity

/**
 * 新的话题
 */
class OptionTopicSubmitClick(private val activity: MomentsOptionTopicActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter.submitTopic(activity.findViewById<EditText>(R.id.et_moment_topic).text.toString())
    }
}
