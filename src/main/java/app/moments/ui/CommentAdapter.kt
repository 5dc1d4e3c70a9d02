/*
 * Shows a moment's comments in a RecyclerView, one row per Comment in commentList. The list is
 * changed by replaceComments, addComments, removeComment and insertComment, and each of these
 * notifies the RecyclerView. bind then fills a row by handing its views to MomentsDetailPresenter,
 * which does the formatting, loading and audio work. Each row's click listeners and throttled Rx
 * voice-click subscriptions hold the view holder, comment and position. They reach the presenter
 * and momentId through the holder's adapter property.
 */
package app.moments.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.moments.post.MomentsDetailPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.MomentsDetailActivity
import me.zennerel.simple.moments.model.Comment
import me.zennerel.simple.moments.widget.RichTextView
import java.util.concurrent.TimeUnit

/**
 * The presenter is shared by every row. Rows remove their earlier voice-click subscriptions from
 * its compositeDisposable.
 */
class CommentAdapter(val context: Context,
                     val presenter: MomentsDetailPresenter)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var commentList: ArrayList<Comment> = ArrayList()
    /**
     * Set only by replaceComments. The audio click consumers read it at tap time, so a tap after a
     * replace sends the new id.
     */
    var momentId: String = ""
        private set

    override fun getItemCount(): Int = commentList.size

    /**
     * A null list is ignored and leaves both the comments and momentId unchanged. Otherwise the
     * list is swapped in place and every row is redrawn.
     */
    fun replaceComments(data: List<Comment>?, momentId: String) {
        if (null != data) {
            commentList.clear()
            this.momentId = momentId
            commentList.addAll(data)
            this.notifyDataSetChanged()
        }
    }

    /**
     * onCreateViewHolder only makes CommentViewHolder, so the type check always passes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentViewHolder) {
            holder.bind(commentList[position], position)
        }
    }

    /**
     * Positions at or past the end are ignored; with 3 comments, removeComment(3) does nothing.
     * The whole list is redrawn rather than one item, so every row is bound again with its new
     * position, which its listeners capture.
     */
    fun removeComment(position: Int) {
        if (position >= commentList.size) {
            return
        }
        commentList.removeAt(position)
        this.notifyDataSetChanged()
    }

    inner class CommentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        // The enclosing adapter, reached by the item listeners
        val adapter: CommentAdapter
            get() = this@CommentAdapter

        // The voice-click subscriptions of the last bind
        private var voiceClicks: Disposable? = null
        private var parentVoiceClicks: Disposable? = null

        fun bind(item: Comment?, position: Int) {
            item ?: return
            // Copies the comment's owner and anonymous flags onto its user object, so presenter
            // calls given only a user, such as bindRichText with the parent's user, see them.
            item.user?.isAnonymous = item.isAnonymous
            item.user?.isOwner = item.isOwner
            // A comment with a parent counts as a reply, any other as a comment on the moment. The
            // type decides how content is rendered and whether the parent block can show.
            item.commentType = if (null != item.parent) MomentsDetailActivity.REPLY_COMMENT_TYPE
            else MomentsDetailActivity.MOMENT_COMMENT_TYPE
            if (item.commentType == MomentsDetailActivity.REPLY_COMMENT_TYPE) {
                item.parent?.let { p -> p.user?.isOwner = p.isOwner }
                item.parent?.let { p -> p.user?.isAnonymous = p.isAnonymous }
            }
            // Only the first row can be highlighted, and only when the presenter reports it as the
            // current comment; a missing commentId is checked as "-1".
            if (position == 0 && presenter.isCurrentComment(item.commentId ?: "-1")) {
                this.itemView.setBackgroundColor(context.resources.getColor(R.color.moments_highlight_background_color))
            } else {
                // Colour 0 is fully transparent, which clears the highlight (also on recycled rows).
                this.itemView.setBackgroundColor(0)
            }
            presenter.setUserNameDrawable(itemView.findViewById(R.id.tv_comment_name), item.isHost)
            presenter.setNameText(itemView.findViewById(R.id.tv_comment_name), item.user?.name ?: "")
            presenter.bindUser(position, itemView.findViewById(R.id.iv_comment_avatar), itemView.findViewById(R.id.iv_comment_gender),
                    item.user, item.isOwner, item.isAnonymous)
            presenter.setCreateTime(itemView.findViewById(R.id.tv_comment_create_time), item.createdTime)
            presenter.updateLikeState(itemView.findViewById(R.id.iv_comment_like),
                    itemView.findViewById(R.id.tv_comment_like_num), item)
            // Listeners are rebuilt on each bind so they hold this row's current comment and
            // position.
            itemView.setOnClickListener(CommentClickListener(this, item, position))
            itemView.findViewById<ImageView>(R.id.iv_comment_more).setOnClickListener(CommentMoreClickListener(item,
                    this, item, position))
            //设置文字内容
            presenter.bindRichText(itemView.findViewById(R.id.v_expandable_comment_content), item.content, item.commentType,
                    item.parent?.user)
            presenter.bindCommentVoice(itemView.findViewById(R.id.fl_comment_voice),
                    itemView.findViewById(R.id.tv_moment_audio_duration), item.user?.gender ?: 0, item.audio)
            // Taps within one second collapse into one call. Every bind replaces the row's
            // subscription with the presenter.
            voiceClicks?.let { presenter.compositeDisposable.remove(it) }
            // With throttleFirst, taps at 0.0 s, 0.4 s and 1.2 s give two calls, for the first and
            // third tap. Removing the previous subscription from compositeDisposable disposes it,
            // so a recycled row stops sending taps for the comment of its earlier bind.
            presenter.addDisposable(RxView.clicks(itemView.findViewById(R.id.fl_comment_voice))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CommentAudioClickConsumer<Any>(this, item, position)).also { voiceClicks = it })
            itemView.findViewById<RichTextView>(R.id.v_expandable_comment_content).setOnClickListener(
                    CommentContentClickListener(this, item, position))
            // The quoted parent block appears only for replies while showParentComments is true.
            // Otherwise it is hidden.
            if (presenter.showParentComments
                    && item.commentType == MomentsDetailActivity.REPLY_COMMENT_TYPE) {
                itemView.findViewById<LinearLayout>(R.id.ll_parent_comment).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.v_parent_line).visibility = View.VISIBLE

                // A parent with an empty commentId gets only its content text, or a fixed
                // placeholder when that content is null.
                if (!TextUtils.isEmpty(item.parent!!.commentId)) {
                    // The parent's content is rendered with its floor, 0 when absent. Its own
                    // voice view gets a separate throttled subscription, tracked in
                    // parentVoiceClicks.
                    item.parent?.let { parent ->
                        presenter.bindRichTextContent(true,
                                parent.isHost, itemView.findViewById(R.id.rtv_parent_comment_content),
                                parent.content, MomentsDetailActivity.REPLY_COMMENT_TYPE, parent.user,
                                item.parent?.floor ?: 0)
                        presenter.bindCommentVoice(itemView.findViewById(R.id.fl_parent_comment_voice),
                                itemView.findViewById(R.id.tv_parent_comment_audio_duration), parent.user?.gender ?: 0,
                                parent.audio)
                        parentVoiceClicks?.let { presenter.compositeDisposable.remove(it) }
                        presenter.addDisposable(RxView.clicks(itemView.findViewById(R.id.fl_parent_comment_voice))
                                .throttleFirst(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(ParentCommentAudioClickConsumer<Any>(parent, this, item, position))
                                .also { parentVoiceClicks = it })
                        itemView.findViewById<RichTextView>(R.id.rtv_parent_comment_content).setOnClickListener(
                                ParentCommentContentClickListener(this, item, position))
                    }
                } else {
                    itemView.findViewById<RichTextView>(R.id.rtv_parent_comment_content).setRichText(item
                            .parent?.content ?: "该评论已删除")
                }
            } else {
                // Hiding both views matters because rows are recycled. A row that last showed a
                // reply would otherwise keep its parent block.
                itemView.findViewById<LinearLayout>(R.id.ll_parent_comment).visibility = View.GONE
                itemView.findViewById<View>(R.id.v_parent_line).visibility = View.GONE
            }
        }
    }

    /**
     * viewType is ignored, so every row uses the same layout. The row is inflated without
     * attaching, so the RecyclerView can add it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(context)
                .inflate(R.layout.moment_comment_item_view, parent, false)
        return CommentViewHolder(rootView)
    }

    /**
     * Appends after the current end and notifies only that range; 5 existing comments plus 3 new
     * ones insert at positions 5 to 7. Null is ignored.
     */
    fun addComments(data: List<Comment>?) {
        if (null != data) {
            val start = commentList.size
            commentList.addAll(data)
            this.notifyItemRangeInserted(start, data.size)
        }
    }

    /**
     * Accepts positions 0 through size, where size appends; with 3 comments, position 3 appends
     * and 4 is ignored. A full refresh follows so later rows are rebound with their shifted
     * positions.
     */
    fun insertComment(target: Comment, position: Int) {
        if (position < 0 || position > commentList.size) {
            return
        }
        commentList.add(position, target)
        this.notifyDataSetChanged()
    }
}
