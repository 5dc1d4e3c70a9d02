/*
 * Renders a user's moments as one row type and hands most of each row to MomentsUserPresenter.
 * MomentHolder.bindMoment formats the creation time itself, then passes the row's views and the
 * moment to the presenter's binders for topic, text, location, images, comments, likes, likers and
 * voice duration. The more button gets a MomentMoreClickListener, and voice clicks flow through a
 * throttled RxView stream into AudioClickConsumer. That subscription is kept per holder and
 * registered through presenter.addDisposable, so a rebind can remove the previous one.
 */
package app.moments.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.im.TimeUtils
import app.profile.edit.MomentsUserPresenter
import app.web.bridge.BaseListAdapter
import app.web.bridge.BaseViewHolder
import app.web.bridge.ImageOptionsProvider
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Moment
import me.zennerel.simple.moments.widget.ExpandableTextView
import me.zennerel.simple.moments.widget.MomentsGridImageView
import java.util.concurrent.TimeUnit

class MomentsAdapter(context: Context, val presenter: MomentsUserPresenter) : BaseListAdapter<Moment, BaseViewHolder>(context), ImageOptionsProvider {

    /**
     * The span objects are built once and reused on every row's day number.
     */
    private val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.moment_tab_selected_color))
    private val sizeSpan: AbsoluteSizeSpan = AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.font_moment_day))
    private val boldSpan = StyleSpan(Typeface.BOLD)

    override fun onCreateItemViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
        val view = inflater.inflate(R.layout.layout_moment_item_profile, parent, false)
        return MomentHolder(view)
    }

    override fun onBindItemViewHolder(holder: BaseViewHolder, i: Int) {
        if (holder is MomentHolder) {
            holder.bindMoment(i)
        }
    }

    /**
     * Always 0, so onCreateItemViewHolder inflates the same layout for every row.
     */
    override fun getItemType(i: Int): Int {
        return 0
    }

    inner class MomentHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Width passed to the image binder: screen width minus 86dp, so a 1080px screen at density
         * 3.0 gives 1080 - 258 = 822px.
         */
        private val contentWidth: Int = context.resources.displayMetrics.widthPixels - (86 * context.resources.displayMetrics.density).toInt()

        // The voice-click subscription of the moment this row shows now
        private var voiceClicks: Disposable? = null

        /**
         * Lets click handlers built with this holder reach the adapter's presenter.
         */
        val adapter: MomentsAdapter
            get() = this@MomentsAdapter

        /**
         * Does nothing when getItem returns null for the index.
         */
        fun bindMoment(i: Int) {
            val moment = getItem(i)
            if (moment != null) {
                // The moment's anonymous and owner flags are copied onto its user, when there is
                // one, before any binder runs.
                moment.user?.isAnonymous = moment.isAnonymous
                moment.user?.isOwner = moment.isOwner
                presenter.setSourceType(4)
                //绑定时间
                val timeFields = TimeUtils.getDateParts(moment.createdTime * 1000)
                val dateStr = timeFields[2].toString()
                val spanDay = SpannableStringBuilder("$dateStr 日")
                // Only the digits get the color, size and bold: for day 7 the text is "7 日" and
                // the spans cover index 0 up to 1.
                spanDay.setSpan(colorSpan, 0, dateStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanDay.setSpan(sizeSpan, 0, dateStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanDay.setSpan(boldSpan, 0, dateStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
                tvDate.text = spanDay
                val tvYearMonth = itemView.findViewById<TextView>(R.id.tv_year_month)
                // The second field in each format is zero-padded to two digits, so hour and minute
                // fields of 9 and 5 print as 9:05.
                tvYearMonth.text = String.format("%d.%02d", timeFields[0], timeFields[1])
                val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
                tvTime.text = String.format("%d:%02d", timeFields[3], timeFields[4])
                //绑定话题
                val tvTopic = itemView.findViewById<TextView>(R.id.tv_moment_topic)
                presenter.bindTopic(tvTopic, moment.topic)
                val expandableTextView = itemView.findViewById<ExpandableTextView>(R.id.v_expandable_content)
                //绑定文字内容
                presenter.bindExpandableText(expandableTextView, moment.content)
                //绑定地址
                val locationTx = itemView.findViewById<TextView>(R.id.tv_location)
                presenter.setLocationText(locationTx, moment.location)
                //绑定图片
                val gridImageView = itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images)
                //绑定图片
                presenter.bindImages(gridImageView, contentWidth, moment, i)
                //绑定评论
                val tvComment = itemView.findViewById<TextView>(R.id.tv_comment)
                val rlWholeArea = itemView.findViewById<RelativeLayout>(R.id.ll_whole_area)
                presenter.bindCommentArea(i, tvComment, rlWholeArea, moment)
                //绑定点赞
                val rlLike = itemView.findViewById<LinearLayout>(R.id.rl_like)
                val ivLike = itemView.findViewById<ImageView>(R.id.iv_like)
                val tvLikeNum = itemView.findViewById<TextView>(R.id.tv_like_num)
                presenter.bindLikeButton(rlLike, ivLike, tvLikeNum, moment)
                //绑定点赞列表
                val likerContainer = itemView.findViewById<FrameLayout>(R.id.rl_likers_container)
                presenter.bindLikers(context, likerContainer, moment)
                //绑定语音时长
                val rlMomentVoice = itemView.findViewById<FrameLayout>(R.id.fl_moment_voice)
                val tvAudioDuration = itemView.findViewById<TextView>(R.id.tv_moment_audio_duration)
                presenter.bindVoiceDuration(rlMomentVoice, tvAudioDuration, moment)
                //绑定：更多操作 按钮
                val ivItemMore = itemView.findViewById<ImageView>(R.id.iv_item_more)
                // Each bind sets a new listener, replacing the one for the row's previous moment.
                ivItemMore.setOnClickListener(MomentMoreClickListener(moment, this, i))
                //使用RxJava处理点击防抖
                //查看语音播放动画
                // The previous moment's subscription is dropped first, so rebinding keeps one.
                voiceClicks?.let { presenter.compositeDisposable.remove(it) }
                // Only the first voice click in each second passes, and AudioClickConsumer handles
                // it on the main thread for this moment. The Disposable is stored in voiceClicks
                // before addDisposable receives it, so the next bind can remove it.
                presenter.addDisposable(RxView.clicks(itemView.findViewById(R.id.fl_moment_voice))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AudioClickConsumer(moment, this, i)).also { voiceClicks = it })
            }
        }
    }
}
