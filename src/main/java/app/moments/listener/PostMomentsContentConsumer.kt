/*
 * An RxJava Consumer that ignores the emitted item and, each time it is called, submits the
 * current text of et_moment_content through the presenter.
 */
package app.moments.listener

import android.widget.EditText
import io.reactivex.functions.Consumer
import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.PostMomentsActivity

/**
 * 发表帖子
 */
class PostMomentsContentConsumer(private val activity: PostMomentsActivity) : Consumer<Any> {
    override fun accept(o: Any?) {
        activity.presenter.submitMoment(activity.findViewById<EditText>(R.id.et_moment_content).text.toString())
    }
}
