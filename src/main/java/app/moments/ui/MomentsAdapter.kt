/*
 * Drives the moment detail list: a moment row, then a comment section. The comment section is
 * either an empty tip, or a hidden tip row, one row holding a nested comment list, and a load-more
 * row. The setters store data and call buildItems, which rebuilds itemTypes and itemCount;
 * getItemViewType reads itemTypes by position, and onCreateViewHolder and onBindViewHolder map
 * each type to its holder. Comments are not separate items of this adapter: CommentListHolder
 * creates a nested CommentAdapter, kept in commentsAdapter, that addComment and bindComments go
 * through. Holders reach the presenter through their adapter field for all view binding.
 */
package app.moments.ui

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.moments.post.MomentsDetailPresenter
import app.web.bridge.LoadMoreViewHolder
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Comment
import me.zennerel.simple.moments.model.Moment

/**
 * 朋友圈详情 页面 Adapter
 */
class MomentsAdapter(val context: Context, val presenter: MomentsDetailPresenter)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 动态 HolderView
     */
    class MomentViewHolder(val adapter: MomentsAdapter, view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Width available for the moment's images: screen width minus one small_spacing margin on
         * each side, e.g. 1080 px with 24 px spacing gives 1032. It is computed once per holder
         * and passed to bindImages.
         */
        private val contentWidth: Int

        init {
            // 初始化内容区的最大宽度
            contentWidth = adapter.context.resources.displayMetrics.widthPixels -
                    adapter.context.resources.getDimensionPixelSize(R.dimen.small_spacing) * 2
        }

        val rootView = view

        // The audio-click subscription of the last bind
        private var audioClicks: Disposable? = null

        /**
         * Does nothing for a null moment, which is what a row left behind by clearMoment receives.
         * Every view is filled through the presenter, and each listener captures this moment and
         * the position of this bind.
         */
        fun bind(moment: Moment?, position: Int) {
            if (moment != null) {
                // Anonymity and ownership are copied onto the user before the presenter reads it
                // for name and avatar; with no user both steps are skipped.
                moment.user?.apply { isAnonymous = moment.isAnonymous }
                moment.user?.isOwner = moment.isOwner
                // 用户昵称
                adapter.presenter.setNameText(itemView.findViewById(R.id.tv_name), moment.user?.name ?: "")
                // 用户头像
                adapter.presenter.bindMomentUser(position, itemView.findViewById(R.id.iv_avatar),
                        itemView.findViewById(R.id.iv_gender), moment)
                // 话题
                adapter.presenter.bindTopic(itemView.findViewById(R.id.tv_moment_topic), moment.topic)
                // 创建时间
                adapter.presenter.setCreateTime(itemView.findViewById(R.id.tv_create_time),
                        moment.createdTime)
                // 动态文本内容
                adapter.presenter.bindExpandableText(itemView.findViewById(R.id.v_expandable_content),
                        moment.content)
                // 定位位置
                adapter.presenter.setLocationText(itemView.findViewById(R.id.tv_location), moment.location)
                // 图片展示
                adapter.presenter.bindImages(itemView.findViewById(R.id.giv_moment_images),
                        contentWidth, moment, position)
                // 评论
                adapter.presenter.setCommentCount(itemView.findViewById(R.id.tv_comment),
                        moment.commentsTotal)
                // 点赞者
                adapter.presenter.bindLikers(adapter.context, itemView.findViewById(R.id.rl_likers_container),
                        moment)
                // 展示点赞数量
                adapter.presenter.bindLikeButton(
                        itemView.findViewById(R.id.rl_like),
                        itemView.findViewById(R.id.iv_like),
                        itemView.findViewById(R.id.tv_like_num),
                        moment
                )

                // The presenter fills the audio block and its duration from the moment; tap
                // handling for the same block is wired separately below.
                adapter.presenter.bindVoiceDuration(itemView.findViewById(R.id.ll_moment_audio),
                        itemView.findViewById(R.id.tv_moment_audio_duration),
                        moment)

                itemView.findViewById<ImageView>(R.id.iv_item_more).setOnClickListener(
                        MomentDetailMoreClickListener(moment, this, position))
                // throttleFirst lets only the first audio tap in each 1-second window through. The
                // subscription is handed to the presenter, and replaces the one of the last bind.
                audioClicks?.let { adapter.presenter.compositeDisposable.remove(it) }
                // also() records the new disposable so the next bind can remove it; observeOn
                // makes the listener run on the main thread, where it touches views.
                adapter.presenter.addDisposable(
                        RxView.clicks(itemView.findViewById<FrameLayout>(R.id.ll_moment_audio))
                                .throttleFirst(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(MomentAudioClickListener(moment, this,
                                        position)).also { audioClicks = it })
                itemView.findViewById<TextView>(R.id.tv_comment)
                        .setOnClickListener(MomentCommentClickListener(this, position))
                // Item clicks and comment-count clicks both end in the presenter's reloadMode.
                itemView.setOnClickListener(MomentItemClickListener(this, position))
            }

        }
    }

    // 评论区域 HolderView
    class CommentListHolder(val adapter: MomentsAdapter, view: View) : RecyclerView.ViewHolder(view) {

        val rootView = view

        init {
            // The nested comment list is set up once per holder; each new holder makes a new
            // CommentAdapter and replaces adapter.commentsAdapter, so addComment and bindComments
            // use the latest one created.
            itemView.findViewById<RecyclerView>(R.id.rcv_moment_comment).layoutManager = LinearLayoutManager(rootView.context)
            adapter.commentsAdapter = CommentAdapter(view.context, adapter.presenter)
            itemView.findViewById<RecyclerView>(R.id.rcv_moment_comment).adapter = adapter.commentsAdapter
        }

        /**
         * Passes the whole comment list, which may be null, with the presenter's momentId to the
         * nested adapter; nothing happens before a CommentListHolder exists, since commentsAdapter
         * is null until then.
         */
        fun bindComments(comments: List<Comment>?) {
            adapter.commentsAdapter?.replaceComments(comments, adapter.presenter.momentId)
        }
    }

    /**
     * 空态 Holder
     */
    class EmptyTipsHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view

        /**
         * Empty and hidden tip rows share one layout and differ only in the visibility of
         * tv_no_comment_tips.
         */
        fun showTips() {
            itemView.findViewById<TextView>(R.id.tv_no_comment_tips).visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏 提示
     */
    class HideTipsHolder(view: View) : RecyclerView.ViewHolder(view) {

        val rootView = view

        fun hideTips() {
            itemView.findViewById<TextView>(R.id.tv_no_comment_tips).visibility = View.GONE
        }
    }

    /** 动态详情 部分 */
    private var moment: Moment? = null
    /** 推荐的评论 */
    private var pinnedComment: Comment? = null
    /** 评论数据 */
    private var comments: ArrayList<Comment>? = null
    /** 评论 部分 */
    var commentsAdapter: CommentAdapter? = null
    /** itemCount，该值可改变，用来设置列表的 itemCount() */
    private var itemCount: Int = 0
    /**
     * View type of each position, in list order; its size matches itemCount after buildItems, and
     * getItemViewType indexes it by position.
     */
    private val itemTypes = ArrayList<Int>()
    /** 是否还有更多 */
    var hasMore = false

    /**
     * 构建数据，主要分出多个类型
     */
    private fun buildItems() {
        // itemTypes is rebuilt from scratch, like itemCount. Layout: moment row (if any), then
        // either the empty-tips row, or hide-tips, comment-list and load-more rows.
        itemCount = 0
        itemTypes.clear()
        // 动态详情
        moment?.let {
            itemCount++
            itemTypes.add(MOMENT_ITEM_TYPE)
        }
        // 将置顶的评论ID 放于第一位：即0为数据的位置
        pinnedComment?.let {
            // The pinned comment goes to index 0 of the comment list, which is the caller's own
            // list from setComments, and a copy with the same id later in the list is then
            // removed. With a null list nothing is inserted.
            comments?.add(0, it)
            removeDuplicateComment()
        }
        // 若无置顶评论，且无评论，则显示空态提示
        if (pinnedComment == null && comments?.size ?: 0 == 0) {
            itemCount++
            itemTypes.add(EMPTY_TIPS_TYPE)
        } else {
            itemCount++
            itemTypes.add(HIDE_TIPS_TYPE)
            // All comments share one row, the nested list, followed by the load-more row.
            itemCount += 2
            itemTypes.add(COMMENT_ITEM_TYPE)
            itemTypes.add(LOAD_MORE_ITEM_TYPE)
        }
    }

    /**
     * 刷新评论部分
     */
    fun refreshComments() {
        // Only acts while the comment section is shown; clearing the pinned comment and the list
        // then makes buildItems produce the empty-tips layout, e.g. [MOMENT, HIDE_TIPS, COMMENT,
        // LOAD_MORE] becomes [MOMENT, EMPTY_TIPS].
        if (itemTypes.contains(HIDE_TIPS_TYPE)) {
            pinnedComment = null
            comments?.clear()
            itemTypes.clear()
            buildItems()
            notifyDataSetChanged()
        }
    }

    /**
     * 有推荐评论的情况下，从原数据中移除与推荐评论重复的那一条数据
     */
    fun removeDuplicateComment() {
        // Index 0 is skipped because buildItems has just put the pinned comment there. Only the
        // first match is removed, and the break also stops the loop before it reads past the
        // shortened list.
        val count = comments?.size ?: 0
        if (count > 1) {
            for (index in 1 until count) {
                val pinnedCommentId = pinnedComment?.commentId ?: ""
                // The two sides use different fallbacks, so a comment without an id cannot match a
                // pinned comment without an id.
                val commentId = comments?.get(index)?.commentId ?: "-1"
                if (pinnedCommentId == commentId) {
                    comments?.removeAt(index)
                    break
                }
            }
        }
    }

    /**
     * 设置评论
     */
    fun setComments(newComments: ArrayList<Comment>, pinned: Comment?) {
        // The adapter keeps the given list itself, so later inserts and removals in buildItems,
        // refreshComments and clearComments change the caller's list too.
        pinnedComment = pinned
        comments = newComments
        buildItems()
        // Only position 1, the row after the moment, is signalled, with the new comment count as
        // payload.
        notifyItemChanged(1, comments?.size)
    }

    /**
     * 清除原评论
     */
    fun clearComments() {
        pinnedComment = null
        comments?.clear()
        // Sets the count to zero without rebuilding, so the moment row disappears too until the
        // next setMoment or setComments.
        itemCount = 0
        itemTypes.clear()
        notifyDataSetChanged()
    }

    /**
     * 设置 动态详情数据
     */
    fun setMoment(newMoment: Moment) {
        this.moment = newMoment
        // Rebuilding puts the moment row at position 0, which is the only position signalled.
        buildItems()
        notifyItemChanged(0)
    }

    /**
     * 清除动态
     */
    fun clearMoment() {
        // itemTypes is not rebuilt, so the moment row stays and binds a null moment, which
        // MomentViewHolder.bind ignores.
        moment = null
        notifyItemChanged(0)
    }

    /**
     * 返回条目类型
     */
    override fun getItemViewType(position: Int): Int {
        // With no types built, the base class's default type is used, which is 0, the moment type.
        return if (itemTypes.size > 0) itemTypes[position] else super.getItemViewType(position)
    }

    /**
     * 返回数据数量
     */
    override fun getItemCount() = itemCount

    /**
     * 设置 评论
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class; each holder class is created for one view type in
        // onCreateViewHolder.
        when (holder) {
            is MomentViewHolder -> {
                holder.bind(moment, position)
            }
            is HideTipsHolder -> {
                holder.hideTips()
            }
            is EmptyTipsHolder -> {
                holder.showTips()
            }
            is LoadMoreViewHolder -> {
                // 更新 底部状态 信息
                holder.updateLoadState(hasMore, comments?.size ?: 0,
                        3)
            }
            is CommentListHolder -> {
                // Every bind of the comment-list row hands the full current list to the nested
                // adapter.
                holder.bindComments(comments)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Empty and hidden tip rows inflate the same layout; COMMENT_ITEM_TYPE and any other value
        // fall through to the comment-list holder.
        return when (viewType) {
        // 动态
            MOMENT_ITEM_TYPE -> MomentViewHolder(this,
                    LayoutInflater.from(context).inflate(R.layout.item_moments_detail, parent, false))
        // 评论区。无评论
            EMPTY_TIPS_TYPE -> EmptyTipsHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_moments_comment_tips, parent, false))
            HIDE_TIPS_TYPE -> HideTipsHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_moments_comment_tips, parent, false))
            LOAD_MORE_ITEM_TYPE -> LoadMoreViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_load_more, parent, false))
        // 评论列表
            else -> CommentListHolder(this,
                    LayoutInflater.from(context).inflate(R.layout.item_moments_comment_list, parent, false))
        }
    }

    /**
     * If the empty tip is showing, the comment becomes a one-item list via setComments with no
     * pinned comment. Otherwise it goes straight into the nested adapter: at index 1 when
     * presenter.isCurrentComment accepts the first comment's id, so that comment stays first, else
     * at index 0. The list then scrolls to position 1.
     */
    fun addComment(comment: Comment) {
        if (itemTypes.contains(EMPTY_TIPS_TYPE)) {
            itemTypes.clear()
            setComments(ArrayList<Comment>().apply { this.add(comment) }, null)
        } else {
            val count = commentsAdapter?.commentList?.size ?: 0
            if (count > 0 && presenter.isCurrentComment(
                            commentsAdapter?.commentList?.get(0)?.commentId ?: "-1")) {
                commentsAdapter?.insertComment(comment, 1)
            } else {
                commentsAdapter?.insertComment(comment, 0)
            }
            presenter.scrollToPosition(1)
        }
    }

    /**
     * View type ids kept in itemTypes; MOMENT_ITEM_TYPE is 0, matching the base adapter's default
     * view type.
     */
    companion object {
        const val MOMENT_ITEM_TYPE = 0
        const val EMPTY_TIPS_TYPE = 1
        const val HIDE_TIPS_TYPE = 2
        const val COMMENT_ITEM_TYPE = 3
        const val LOAD_MORE_ITEM_TYPE = 4

    }
}
