/*
 * Runs the topic picker screen. initData reads the current topic, the original text and the mode
 * from the launching intent, and then loads suggestions through TopicsObserver. Picking a
 * suggestion sets both topicId and content. submitTopic validates the typed text and then either
 * returns it to the caller (mode 1) or opens PostMomentsActivity with it.
 */
package app.moments.post

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.event.Transformers
import app.moments.MomentsConstants
import app.moments.ui.TopicsAdapter
import app.network.api.ApiClient
import app.web.bridge.BasePresenter
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.moments.activity.MomentsOptionTopicActivity
import me.zennerel.simple.moments.activity.PostMomentsActivity
import me.zennerel.simple.moments.model.MomentsTopic
import java.util.regex.Pattern

class TopicOptionPresenter(activity: MomentsOptionTopicActivity) : BasePresenter<MomentsOptionTopicActivity>(activity) {

    /**
     * -1 means that no known topic has been picked.
     */
    private var topicId: Int = 0
    private var content: String = ""
    private var originalContent: String = ""
    private var mode: Int = 0
    var topicsAdapter: TopicsAdapter
    /**
     * This is used as the shown text when the intent carries no topic text.
     */
    private val DEFAULT_TOPIC = SimpleApp.instance.momentTopic ?: SimpleApp.instance.getString(R.string.moments_default_topic)

    init {
        topicId = -1
        // Construction fails if the presenter has no view. Adapter clicks route to selectTopic.
        topicsAdapter = TopicsAdapter(view ?: throw KotlinNullPointerException()) { selectTopic(it) }
    }

    fun submitTopic(content: String?) {
        // The character class also contains '+', so text made only of whitespace and plus signs,
        // such as " + ", is rejected as empty.
        val pattern = Pattern.compile("[\\s+\t\r\n]+")
        val matcher = pattern.matcher(content?.trim() ?: "")
        if (TextUtils.isEmpty(matcher.replaceAll(""))) {
            view?.showMessage("话题不可为空")
            return
        }
        val data = Intent()
        data.putExtra(MomentsConstants.momentsTopicContentKey, content)
        // The topic id is sent only while the submitted text still equals the picked topic's text.
        // An edited text is sent without an id.
        if (topicId != -1 && this.content == content) {
            data.putExtra(MomentsConstants.momentsTopicIdKey, topicId)
        }
        if (mode == 1) {
            // In mode 1, unchanged text returns RESULT_CANCELED, though it still carries the data.
            if (originalContent == content) {
                //未改变内容
                view?.setResult(Activity.RESULT_CANCELED, data)
            } else {
                view?.setResult(Activity.RESULT_OK, data)
            }
            view?.finish()
        } else {
            data.setClass(view, PostMomentsActivity::class.java)
            view?.startActivity(data)
            view?.finish()
        }

    }

    fun filterTopics(input: String) {
        topicsAdapter.selectTopic(input)
    }

    fun loadTopics() {
        ApiClient.apiService.getTopics()
                .compose(Transformers.schedulerTransformer())
                .subscribe(TopicsObserver(this))
    }

    fun initData() {
        val args = view?.intent
        topicId = args?.getIntExtra(MomentsConstants.momentsTopicIdKey, -1) ?: -1
        this.content = args?.getStringExtra(MomentsConstants.momentsTopicContentKey) ?: ""
        mode = args?.getIntExtra(MomentsConstants.FROM, 0) ?: 0
        originalContent = this.content
        // The original text stays empty, so submitting the default in mode 1 still counts as a
        // change.
        if (TextUtils.isEmpty(this.originalContent)) {
            this.content = DEFAULT_TOPIC
        }
        view?.setTopicText(this.content)
        view?.setSelectedLabelsAdapter(topicsAdapter)
        loadTopics()
    }

    fun selectTopic(selectTopic: MomentsTopic) {
        topicId = selectTopic.topicId
        content = selectTopic.content
        view?.setTopicText(content)
    }

    /**
     * This is always false in mode 1. Otherwise it is true when the text differs from the current
     * topic.
     */
    fun isTopicChanged(content: String?): Boolean {
        return !TextUtils.equals(this.content, content) && mode != 1
    }
}
