/*
 * Binds a list of moments into rows from one layout and hands each view and moment to
 * MomentsFragmentPresenter. getItemViewType always returns 0, so onCreateViewHolder always builds
 * a MomentViewHolder and onBindViewHolder passes the work to its bindMoment. Each bind copies the
 * moment's anonymity and ownership flags onto its user, has the presenter fill the row, and
 * subscribes a throttled voice-click stream whose Disposable the presenter holds. The holder
 * exposes its adapter so click actions can reach the presenter.
 */
package app.moments.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.moments.post.MomentsFragmentPresenter
import app.moments.ui2.MomentsViewHolder
import app.web.bridge.BaseListAdapter
import app.web.bridge.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Moment
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MomentListAdapter(ctx: Context, val presenter: MomentsFragmentPresenter) : BaseListAdapter<Moment, BaseViewHolder>(ctx) {
    /**
     * Each bind appends the shown moment's id, so a moment bound twice appears twice. Nothing here
     * removes entries.
     */
    var itemList = ArrayList<String>()

    init {
        viewTypeCount = 3
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is MomentViewHolder) {
            holder.bindMoment(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = inflater.inflate(R.layout.item_moment_point, parent, false)
        return MomentViewHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class MomentViewHolder(itemView: View) : MomentsViewHolder(itemView) {

        private var contentWidth = 0  // 图片最大宽度
        private var voiceClicks: Disposable? = null  // the voice-click subscription of the shown moment

        fun bindMoment(pos: Int) {
            val moment = getItem(pos)
            // When getItem returns null, the row keeps whatever it showed when it was last bound.
            if (moment != null) {
                itemList.add(moment.momentId)
                // The flags are copied onto the user before any presenter call receives the
                // moment.
                moment.user?.isAnonymous = moment.isAnonymous
                moment.user?.isOwner = moment.isOwner
                presenter.bindMomentUser(pos, avatarView, genderView, moment)
                // Falls back to an empty name when the moment has no user or the user has no name.
                presenter.setNameText(nameView, moment.user?.name ?: "")
                presenter.setCreateTime(timeView, moment.createdTime)
                presenter.bindTopic(topicView, moment.topic)
                presenter.bindExpandableText(expandableText, moment.content)
                presenter.setLocationText(locationView, moment.location)
                presenter.bindImages(gridImages, contentWidth, moment, pos)
                presenter.bindCommentArea(pos, commentCountView, wholeArea, moment)
                presenter.bindLikeButton(likeArea, likeIcon, likeCountView, moment)
                presenter.bindLikers(context, likersContainer, moment)
                presenter.bindVoiceDuration(voiceView, audioDurationView, moment)
                // Replaced on every bind so the menu acts on the moment now shown at pos, not on a
                // recycled one.
                moreIcon.setOnClickListener(MomentListMoreClickListener(moment, this, pos))
                // Handles at most one click per second. Each bind replaces the row's subscription
                // with the presenter.
                voiceClicks?.let { presenter.compositeDisposable.remove(it) }
                // throttleFirst with a time unit runs on RxJava's computation scheduler by
                // default, so observeOn brings the action back to the main thread. The also call
                // stores the new subscription so the next bind can remove it.
                presenter.addDisposable(RxView.clicks(voiceView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MomentAudioPlayAction(moment, this, pos)).also { voiceClicks = it })
            }
        }

        init {
            // The widest image area is the screen width minus two divider heights. For example, a
            // 1080 px screen with 2 px dividers gives 1076 px.
            contentWidth = context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.divider_height) * 2
        }

        /**
         * Lets MomentAudioPlayAction and MomentListMoreClickListener reach the presenter through
         * holder.adapter.
         */
        val adapter = this@MomentListAdapter
    }

}
