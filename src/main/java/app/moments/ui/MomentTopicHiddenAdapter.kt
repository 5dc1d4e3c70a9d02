/*
 * Binds moments through TopicPresenter into rows of the shared moment layout, with the topic label
 * removed. getItemViewType always returns 0, so every row is a MomentTopicHiddenViewHolder whose
 * tv_moment_topic is set to GONE at creation, and onBindViewHolder passes the work to its
 * bindMoment. Each bind sets source type 3 on the presenter, copies the anonymity and ownership
 * flags onto the user, and fills the row without binding a topic. Each row keeps a single
 * throttled voice-click subscription, which the presenter holds. The holder exposes its adapter so
 * click actions can reach the presenter.
 */
package app.moments.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.moments.post.TopicPresenter
import app.moments.ui2.MomentsViewHolder
import app.web.bridge.BaseListAdapter
import app.web.bridge.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Moment
import java.util.concurrent.TimeUnit

class MomentTopicHiddenAdapter(context: Context, val presenter: TopicPresenter) : BaseListAdapter<Moment, BaseViewHolder>(context) {

    init {
        viewTypeCount = 5
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is MomentTopicHiddenViewHolder) {
            holder.bindMoment(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = inflater.inflate(R.layout.item_moment_point, parent, false)
        // The topic label is hidden once, when the row is created. bindMoment never calls
        // bindTopic, so nothing here shows it again.
        itemView.findViewById<TextView>(R.id.tv_moment_topic).visibility = View.GONE
        return MomentTopicHiddenViewHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class MomentTopicHiddenViewHolder(itemView: View) : MomentsViewHolder(itemView) {
        var contentWidth = 0  // 图片最大宽度
        private var voiceClicks: Disposable? = null  // the voice-click subscription of the shown moment

        fun bindMoment(pos: Int) {
            // A null item leaves the row as it was last bound.
            getItem(pos)?.let { moment ->
                moment.user?.isAnonymous = moment.isAnonymous
                moment.user?.isOwner = moment.isOwner
                // Set on every bind, before any other presenter call for this row.
                presenter.setSourceType(3)
                presenter.bindMomentUser(pos, avatarView, genderView, moment)
                // Falls back to an empty name when the moment has no user or the user has no name.
                presenter.setNameText(nameView, moment.user?.name ?: "")
                presenter.setCreateTime(timeView, moment.createdTime)
                presenter.bindExpandableText(expandableText, moment.content)
                presenter.setLocationText(locationView, moment.location)
                presenter.bindImages(gridImages, contentWidth, moment, pos)
                presenter.bindCommentArea(pos, commentCountView, wholeArea, moment)
                presenter.bindLikeButton(likeArea, likeIcon, likeCountView, moment)
                presenter.bindLikers(context, likersContainer, moment)
                presenter.bindVoiceDuration(voiceView, audioDurationView, moment)
                // Replaced on every bind so the menu acts on the moment now shown at pos.
                moreIcon.setOnClickListener(MomentHiddenTopicMoreClickListener(moment, this, pos))
                // Handles at most one click per second. Each bind replaces the row's subscription
                // with the presenter.
                voiceClicks?.let { presenter.compositeDisposable.remove(it) }
                // throttleFirst with a time unit runs on the computation scheduler by default, so
                // observeOn returns the action to the main thread. The also call keeps the
                // subscription so the next bind can remove it.
                presenter.addDisposable(RxView.clicks(voiceView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MomentHiddenTopicAudioPlayAction(moment, this, pos)).also { voiceClicks = it })
            }
        }

        init {
            // Screen width minus two divider heights. For example, 1080 px minus 2 × 2 px gives
            // 1076 px for images.
            contentWidth = context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.divider_height) * 2
        }

        /**
         * Lets MomentHiddenTopicAudioPlayAction and MomentHiddenTopicMoreClickListener reach
         * TopicPresenter through holder.adapter.
         */
        val adapter = this@MomentTopicHiddenAdapter

    }

}
