/*
 * Binds the rows of a moments feed and reacts to taps on them: text, avatars, gender icons,
 * likers, images, topics, comment and like counts, and voice clips. Each bind method fills a row's
 * views from a Moment or User and attaches a listener object that receives this presenter. Those
 * listeners call back into it to open screens, call ApiClient endpoints, or show delete and diss
 * dialogs. Voice playback uses one shared player. The views of the row being played are kept in
 * fields, so that stopVoiceAndReset and the countdown handler can restore that row. sourceType
 * picks the tracking name sent with profile and detail screens, and the request code used for the
 * detail screen.
 */
package app.moments.post

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.app.AlertDialog
import app.chat.im.Downloader
import app.chat.im.FileUtils
import app.chat.im.AppUtils
import app.chat.im.StringUtils
import app.chat.im.TimeUtils
import app.config2.UserInfoIntentBuilder
import app.event.EventBus
import app.event.Transformers
import app.media.MediaPlayerService
import app.moments.MomentsConstants
import me.zennerel.simple.h5.activity.GlobalWebViewActivity
import app.moments.ui2.CopyPopupWindow
import app.network.api.ApiClient
import app.request.RequestParams
import app.web.bridge.BasePresenter
import app.web.bridge.ImageOptionsProvider
import app.web.bridge.WebActivity
import app.web.bridge.getAvatarUrl
import android.support.v4.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.core.common.activity.ImagePagerActivity
import me.zennerel.simple.moments.activity.MomentsDetailActivity
import me.zennerel.simple.moments.activity.MomentsLikeListActivity
import me.zennerel.simple.moments.activity.MomentsTopicActivity
import me.zennerel.simple.moments.model.AudioInfo
import me.zennerel.simple.moments.model.CreateMomentEvent
import me.zennerel.simple.moments.model.Moment
import me.zennerel.simple.moments.model.MomentsTopic
import me.zennerel.simple.moments.model.Reason
import me.zennerel.simple.moments.model.User
import me.zennerel.simple.moments.widget.CustomReasonsDialogFragment
import me.zennerel.simple.moments.widget.ExpandableTextView
import me.zennerel.simple.moments.widget.MomentsDissDialog
import me.zennerel.simple.moments.widget.MomentsGridImageView
import me.zennerel.simple.moments.widget.RichTextView
import okhttp3.RequestBody

/**
 * Open so that feed screens can override the hooks, such as onMomentBound, finishAfterDelete,
 * onMomentRemoved and reloadMoments, which do nothing here.
 */
open class MomentsPresenter(activity: WebActivity) : BasePresenter<WebActivity>(activity), ImageOptionsProvider{

    // Subclasses narrow its type; the init block below reads the constructor argument instead.
    open val activity: WebActivity = activity

    /**
     * Built once in init, through AppUtils.getScaledDrawable, from the activity's resources.
     */
    private lateinit var manIcon: Drawable
    private lateinit var womanIcon: Drawable
    var ivAnimator: AnimatorSet? = null

    //设备密度
    private var density: Int = 0

    var remainingSeconds: Int = 0
    internal var copyPopup: CopyPopupWindow? = null
    /**
     * Feed origin code. sourceNameOf maps 1 to 5 to a tracking name. It starts at 1, so
     * square_feed is reported until setSourceType is called.
     */
    private var sourceType: Int = 1


    //请求配置
    private val requestOptions = RequestOptions()
            .placeholder(R.drawable.news_feeds_head)
            .error(R.drawable.news_feeds_head)
            .fallback(R.drawable.news_feeds_head)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .dontAnimate()

    /**
     * Cleared by clearDisposables, which subclasses may override.
     */
    val disposables = CompositeDisposable()
    /**
     * Shared player instance. playAudio treats isPlaying as a toggle, so a tap on any voice row
     * while a clip plays stops it instead of starting a new one.
     */
    private val audioPlayer = MediaPlayerService.instance
    /**
     * voiceIcon, voiceAnimation, voiceLength, playIcon and voiceDuration describe the row whose
     * clip is current. setVoiceViews fills them, resetVoiceViews restores those views, and
     * clearViewRefs drops them.
     */
    private var voiceIcon: ImageView? = null
    private var voiceAnimation: AnimationDrawable? = null
    var voiceLength: Int = 0

    var playIcon: ImageView? = null

    private var voiceDuration: TextView? = null

    /**
     * The dialogs are kept so that a visible one can be dismissed before a new one takes its
     * place.
     */
    private var dissDialog: MomentsDissDialog? = null
    var deleteDialog: AlertDialog? = null
    var dissTypeDialog: AlertDialog? = null

    /**
     * Any code outside 1 to 5 yields an empty string. The result is sent as the profile builder's
     * from value and as the detail screen's track_source extra.
     */
    open fun sourceNameOf(sourceType: Int): String {
        return when (sourceType) {
            1 -> "square_feed"
            2 -> "friend_feed"
            3 -> "topic_feed"
            4 -> "personal_profile"
            5 -> "feed_detail"
            else -> ""
        }
    }

    /**
     * Runs after the fields declared above it and before handler, whose initializer comes later in
     * the class.
     */
    init {

        subscribeCreateMomentEvent()
        // The density is truncated, not rounded. For example 2.75 gives 2 and 1.5 gives 1, and
        // bindLikers multiplies its dp sizes by this whole number.
        density = activity.resources.displayMetrics.density.toInt()

        manIcon = AppUtils.getScaledDrawable(R.drawable.icon_man, activity)
        womanIcon = AppUtils.getScaledDrawable(R.drawable.icon_woman, activity)
    }

    /**
     * 订阅发布动态事件
     */
    private fun subscribeCreateMomentEvent() {
        // Each CreateMomentEvent posted on EventBus is handed to CreateMomentEventConsumer on the
        // main thread. The subscription lives in compositeDisposable until that container is
        // cleared.
        compositeDisposable.add(
                EventBus.getInstance().observe(CreateMomentEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CreateMomentEventConsumer(this))
        )
    }

    /**
     * Passes isAnonymous as false, so in text mode the setParentCommentText branch is never
     * reached from here.
     */
    fun bindRichText(richTextView: RichTextView, content: String?, mode: Int, topComment: User?) {
        bindRichTextContent(false, false, richTextView, content, mode, topComment, 0)
    }

    /**
     * Both listeners are replaced on each call. The long-click listener also gets the raw content
     * and the view.
     */
    private fun bindRichTextClick(richTextView: RichTextView, content: String?) {
        richTextView.setOnRichTextClickListener(RichTextListener(this))
        richTextView.setOnLongClickListener(RichTextLongClickListener(this, content, richTextView))
    }

    /**
     * setParentCommentText is reached only in text mode, with a non-null topComment and
     * isAnonymous true. There a null content becomes an empty string and the view stays visible.
     * Every other path hides the view on null or empty content and otherwise calls setRichText.
     */
    fun bindRichTextContent(isAnonymous: Boolean, isSameUser: Boolean, richTextView: RichTextView, content: String?, mode: Int, topComment: User?, topCommentId: Int) {
        if (mode == MomentsDetailActivity.textModeType()) {
            richTextView.visibility = View.VISIBLE
            if (topComment != null) {
                if (isAnonymous) {
                    richTextView.setParentCommentText(content ?: "", topComment, isSameUser, 0)
                } else {
                    if (content.isNullOrEmpty()) {
                        richTextView.visibility = View.GONE
                    } else {
                        richTextView.visibility = View.VISIBLE
                        richTextView.setRichText(content)
                    }
                }
            } else {
                if (content.isNullOrEmpty()) {
                    richTextView.visibility = View.GONE
                } else {
                    richTextView.visibility = View.VISIBLE
                    richTextView.setRichText(content)
                }
            }

        } else {
            if (content.isNullOrEmpty()) {
                richTextView.visibility = View.GONE
            } else {
                richTextView.visibility = View.VISIBLE
                richTextView.setRichText(content)
            }
        }
        // Listeners are attached on every path, even when the view is hidden, so a recycled row
        // never keeps the listeners of its previous content.
        bindRichTextClick(richTextView, content)
    }

    /**
     * A null user returns at once, leaving whatever avatar, icon and listener the recycled views
     * already had. The avatar is requested at size 34.
     */
    fun bindUser(position: Int, ivAvatar: CircleImageView, ivGender: ImageView, user: User?, isOwner: Boolean, isAnonymous:Boolean) {
        if(null == user) return
        loadAvatar(user.avatar, 34, ivAvatar)
        setGenderIcon(ivGender, user.gender)
        ivAvatar.setOnClickListener(
                UserClickListener(
                        this,
                        position,
                        isOwner,
                        isAnonymous,
                        user
                )
        )
    }

    /**
     * With no user, the avatar is loaded from an empty string and gender 0 falls into
     * setGenderIcon's non-1 branch. The avatar size here is 44.
     */
    fun bindMomentUser(position: Int, ivAvatar: CircleImageView, ivGender: ImageView?, moment: Moment) {
        loadAvatar(moment.user?.avatar ?: "", 44, ivAvatar)
        setGenderIcon(ivGender, moment.user?.gender ?: 0)
        ivAvatar.setOnClickListener(MomentOwnerClickListener(this, position, moment))
    }

    /**
     * The length is shown with an s suffix, so 15 becomes "15s". A null info hides the whole
     * container.
     */
    fun bindCommentVoice(llCommentVoice: FrameLayout, tvVoiceDuration: TextView, position: Int, info: AudioInfo?) {
        if (info != null) {
            llCommentVoice.visibility = View.VISIBLE
            tvVoiceDuration.text = "${info.length}s"
        } else {
            llCommentVoice.visibility = View.GONE
        }
    }

    /**
     * A missing length is passed on as 0, which resetVoiceViews later shows as "0s".
     */
    fun bindVoiceItemWithText(ivDownload: ImageView, ivPlay: ImageView, tvVoiceDuration: TextView, info: AudioInfo?, iconUrl: String?, text: String?) {
        val url = info?.url
        // An invalid url shows a message and stops here, so the current playback is left running.
        if (!isValidAudioUrl(url)) return
        loadAndPlayVoice(url, info?.length ?: 0, ivDownload, ivPlay, tvVoiceDuration)
    }

    fun bindVoiceItem(ivDownload: ImageView, ivPlay: ImageView, tvDuration: TextView, info: AudioInfo?, iconUrl: String?) {
        bindVoiceItemWithText(ivDownload, ivPlay, tvDuration, info, iconUrl, null)
    }


    /**
     * Shows a message on null or empty input, in addition to returning false.
     */
    private fun isValidAudioUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            view?.showMessage("音频链接不存在")
            return false
        }
        return true
    }

    /**
     * The cached file path is momentAudioDir joined with fileNameOf(url). A cached clip plays at
     * once. Otherwise the previous clip is stopped, this row switches to a rotating loading icon,
     * and VoiceFileLoadObserver receives the target file and length once the download finishes.
     */
    private fun loadAndPlayVoice(url: String?, length: Int, ivDownload: ImageView?, ivPlay: ImageView, tvDuration: TextView) {
        val dir = FileUtils.momentAudioDir()
        val file = File(dir, StringUtils.fileNameOf(url))
        // A zero-length file counts as absent, so an empty file left at that path is downloaded
        // again.
        if (file.exists() && file.length() > 0L) {
            playAudio(file.absolutePath, length, ivDownload, ivPlay, tvDuration)
            return
        }
        // This must run before the new row's views are touched, because resetVoiceViews acts on
        // the previous row stored by setVoiceViews.
        stopVoiceAndReset()
        ivPlay.visibility = View.GONE
        ivDownload?.setImageResource(R.drawable.voice_loading)
        ivDownload?.visibility = View.VISIBLE
        tvDuration.visibility = View.GONE
        val animation = AnimationUtils.loadAnimation(activity, R.anim.voice_download_rotate)
        ivDownload?.animation = animation
        ivDownload?.startAnimation(animation)
        Downloader
                .downloadText(url, file)
                .subscribe(VoiceFileLoadObserver(this, ivDownload, ivPlay, tvDuration, file, length))
    }


    /**
     * For example 3 shows "3". Zero or a negative count shows the fixed label instead.
     */
    open fun setLikeCount(tvLikeNum: TextView, count: Int) {
        if (count > 0) {
            tvLikeNum.text = "" + count
        } else {
            tvLikeNum.setText("赞")
        }
    }

    fun setLikedStyle(ivLike: ImageView, tvLikeNum: TextView) {
        ivLike.setImageResource(R.drawable.feed_like_active)
        tvLikeNum.setTextColor(ContextCompat.getColor(activity, R.color.feed_comment_press))
    }

    /**
     * Hook that does nothing here, for subclasses.
     */
    open fun onMomentBound(moment: Moment) {

    }

    fun setUnlikedStyle(ivLike: ImageView, tvLikeNum: TextView) {
        ivLike.setImageResource(R.drawable.feed_like_normal)
        tvLikeNum.setTextColor(ContextCompat.getColor(activity, R.color.feed_comment_normal))
    }

    /**
     * A null id is sent as an empty string, and the result goes to MomentsActionObserver.
     */
    fun likeMoment(momentId: String?, moment: Moment?) {
        ApiClient.apiService
                .likeMoment(momentId ?: "")
                .compose(Transformers.schedulerTransformer())
                .subscribe(MomentsActionObserver(this))
    }

    /**
     * Uses jsonSchedulerTransformer rather than schedulerTransformer. finishOnSuccess and position
     * are handed to DeleteMomentObserver.
     */
    fun deleteMoment(finishOnSuccess: Boolean, momentId: String?, position: Int) {
        ApiClient.apiService
                .deleteMoment(momentId ?: "")
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(DeleteMomentObserver(this, finishOnSuccess, position))
    }

    /**
     * The body carries reasonId, report and reportContent. tvLikeNum, moment and ivFeeds must be
     * non-null, since the !! casts throw a NullPointerException when the observer is built, before
     * subscribe.
     */
    fun requestDissWithReason(position: Int, momentId: String?, ivFeeds: ImageView?, tvLikeNum: TextView?, moment: Moment?, reasonId: Int, report: Boolean, reportContent: String?) {
        val params = RequestParams.create()
        params.put("reasonId", reasonId)
        params.put("report", report)
        params.put("reportContent", reportContent)
        val body: RequestBody = params.toRequestBody()
        ApiClient.apiService
                .dissMoment(momentId ?: "", body)
                .compose(Transformers.schedulerTransformer())
                .subscribe(ReportMomentObserver(this, tvLikeNum!!, moment!!, report, ivFeeds!!, position))
    }

    /**
     * Removing what-code 1 messages from handler ends any pending countdown tick, so it cannot
     * rewrite the label after the reset.
     */
    fun resetVoiceViews() {
        handler.removeMessages(1)
        voiceIcon?.clearAnimation()
        voiceIcon?.visibility = View.GONE
        voiceAnimation?.stop()
        playIcon?.clearAnimation()
        playIcon?.setImageResource(R.drawable.voice_play)
        playIcon?.visibility = View.VISIBLE
        // voiceLength holds the clip length set by setVoiceViews, so the label returns to the
        // full length, e.g. "12s". After clearViewRefs it is 0.
        setDurationText("${voiceLength}s")
    }

    /**
     * A tap while anything is playing only stops playback and restores the stored row. A second
     * tap is needed to play the new clip.
     */
    fun playAudio(filePath: String, length: Int, ivDownload: ImageView?, ivPlay: ImageView, tvDuration: TextView) {
        if (audioPlayer.isPlaying()) {
            stopVoiceAndReset()
            return
        }
        // the listeners fill in the animation once playback is prepared
        val imageAnimation = Ref.ObjectRef<AnimationDrawable?>()
        // The three listeners are set after play is called. They share one holder, so an animation
        // created in the prepared listener is visible to the completion and error listeners.
        audioPlayer.play(filePath, false)
        audioPlayer.setOnPreparedListener(VoicePlayPreparedListener(this, length, ivDownload, ivPlay, imageAnimation))
        audioPlayer.setOnCompletionListener(VoicePlayCompletionListener(this, imageAnimation, ivPlay, tvDuration))
        audioPlayer.setOnErrorListener(VoicePlayErrorListener(this, imageAnimation, ivPlay, tvDuration))
        // imageAnimation.element is still null at this point, so voiceAnimation starts as null.
        // The call records this row as the current one for resetVoiceViews and the handler.
        setVoiceViews(imageAnimation.element, length, ivDownload, ivPlay, tvDuration)
    }

    /**
     * The profile builder is made from view, and src comes from the current sourceType.
     */
    fun openUserProfile(position: Int, self: Boolean, anonymous: Boolean, uid: Int) {
        val src = sourceNameOf(sourceType)
        // Another user's anonymous post shows only a message, and another user's otherwise opens
        // that uid's profile. Every self case, anonymous or not, opens the profile whose target uid
        // is SimpleApp's currentUserId.
        if (!self && anonymous) {
            activity.showMessage("神秘人说保密工作要做好。")
        } else if (!self && !anonymous) {
            val builder = UserInfoIntentBuilder.of(view)
            builder.setTargetUid(uid)
            builder.setPosition(position)
            builder.setFrom(src)
            builder.start()
        } else {
            val builder = UserInfoIntentBuilder.of(view)
            builder.setTargetUid(SimpleApp.instance.currentUserId)
            builder.setPosition(position)
            builder.setFrom(src)
            builder.start()
        }
    }

    /**
     * Only the owner sees likers, and at most three avatars are shown, for indexes 0 to 2. With
     * density 3 each avatar is 66 by 66 px, at left margins of 15, 48 and 81 px, so they overlap.
     */
    fun bindLikers(context: Context, rlLikersContainer: FrameLayout, moment: Moment) {
        // Non-owners and empty lists get a cleared container with no click listener, so a recycled
        // row keeps neither old avatars nor old taps.
        if (!moment.isOwner || moment.likers == null || moment.likers!!.size <= 0) {
            rlLikersContainer.removeAllViews()
            rlLikersContainer.setOnClickListener(null)
            return
        }
        // Clearing first keeps avatars from piling up when the same container is bound again.
        rlLikersContainer.removeAllViews()
        for (index in moment.likers!!.indices) {
            if (index > 2) {
                break
            }
            val user = moment.likers!![index]
            val view = CircleImageView(context)
            val params = FrameLayout.LayoutParams(density * 22, density * 22)
            params.leftMargin = density * (if (index == 0) 5 else if (index == 1) 16 else 27)
            rlLikersContainer.addView(view, params)
            loadAvatar(user?.avatar, 22, view)
        }
        rlLikersContainer.setOnClickListener(MomentClickListener(this, moment))
    }

    /**
     * The listener is cleared as well as the view hidden, so an image-less row cannot fire taps
     * for an earlier moment.
     */
    fun bindImages(givMomentImages: MomentsGridImageView, mode: Int, moment: Moment, position: Int) {
        if (moment.images != null && moment.images!!.size > 0) {
            givMomentImages.visibility = View.VISIBLE
            givMomentImages.showImages(moment.images, mode)
            givMomentImages.setOnItemClickListener(ImageClickListener(this, moment, position))
        } else {
            givMomentImages.setOnItemClickListener(null)
            givMomentImages.visibility = View.GONE
        }
    }

    /**
     * The click and long-click listeners go to the inner RichTextView, and only when
     * getRichTextView returns one.
     */
    fun bindExpandableText(vExpandableTextView: ExpandableTextView, text: String?) {
        if (text.isNullOrEmpty()) {
            vExpandableTextView.visibility = View.GONE
        } else {
            vExpandableTextView.visibility = View.VISIBLE
            vExpandableTextView.setRichText(text)
            val tv = vExpandableTextView.getRichTextView()
            if (null != tv) {
                bindRichTextClick(tv, text)
            }
        }
    }

    fun bindOwnerActions(isOwner: Boolean, moment: Moment, position: Int, ivLike: ImageView, tvLikeNum: TextView) {
        // The choice follows moment.isOwner. The isOwner argument is only passed on to the delete
        // dialog, along with the moment id.
        if (moment.isOwner) {
            showDeleteDialog(isOwner, moment.momentId ?: "", position)
        } else {
            showDissChoiceDialog(moment, position, ivLike, tvLikeNum)
        }
    }

    /**
     * Does nothing when already on the detail source, 5. It sets MomentsConstants.shouldRefresh
     * before launching, and uses sourceType as the request code.
     */
    fun openMomentDetail(moment: Moment, position: Int) {
        if (sourceType == 5) return
        MomentsConstants.shouldRefresh = true
        val intent = Intent(activity, MomentsDetailActivity::class.java)
        intent.putExtra(MomentsConstants.detailMomentIdKey, moment.momentId ?: "")
        intent.putExtra(MomentsConstants.positionKey, position)
        intent.putExtra("track_source", sourceNameOf(sourceType))
        activity.startActivityForResult(intent, sourceType)
    }

    /**
     * The comment count and the whole row get different listener classes, both given the moment
     * and position.
     */
    fun bindCommentArea(position: Int, tvComment: TextView, llWholeArea: View, moment: Moment) {
        setCommentCount(tvComment, moment.commentsTotal)
        tvComment.setOnClickListener(MomentItemClickListener(this, moment, position))
        llWholeArea.setOnClickListener(MomentPositionClickListener(this, moment, position))
    }

    /**
     * Follows the same rule as setLikeCount. Zero or less shows the fixed label.
     */
    fun setCommentCount(tvComment: TextView, count: Int) {
        if (count > 0) {
            tvComment.text = "" + count
        } else {
            tvComment.setText("评论")
        }
    }

    fun setLocationText(tvLocation: TextView, locationName: String?) {
        if (locationName.isNullOrEmpty()) {
            tvLocation.visibility = View.GONE
        } else {
            tvLocation.visibility = View.VISIBLE
            tvLocation.text = locationName
        }
    }

    fun setNameText(tvName: TextView, nickname: String?) {
        tvName.text = nickname ?: ""
    }

    fun bindLikeButton(rlLike: View, ivLike: ImageView, tvLikeNum: TextView, moment: Moment) {
        // Attitude 1 shows the liked style and every other value shows the unliked style.
        if (moment.attitude == 1) {
            setLikedStyle(ivLike, tvLikeNum)
        } else {
            setUnlikedStyle(ivLike, tvLikeNum)
        }
        setLikeCount(tvLikeNum, moment.likersTotal)

        // throttleFirst lets the first tap in each one-second window through. Taps at 0, 0.4 and
        // 1.2 s let only the first and the last reach LikeToggleConsumer.
        compositeDisposable.add(
                RxView.clicks(rlLike)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LikeToggleConsumer(this, moment, ivLike, tvLikeNum))
        )
    }


    /**
     * 1 selects icon_man. Any other value, including 0 from bindMomentUser, selects icon_woman. A
     * null view is ignored.
     */
    fun setGenderIcon(ivGender: ImageView?, g: Int) {
        if (g == 1) {
            ivGender?.setImageResource(R.drawable.icon_man)
        } else {
            ivGender?.setImageResource(R.drawable.icon_woman)
        }
    }

    /**
     * Should be set before openMomentDetail or openUserProfile, which read it for tracking and the
     * request code.
     */
    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    fun getSourceType(): Int {
        return sourceType
    }

    /**
     * Mirrors likeMoment, but sends results to MomentsActionObserver2.
     */
    fun unlikeMoment(momentId: String?) {
        ApiClient.apiService.unlikeMoment(momentId ?: "")
                .compose(Transformers.schedulerTransformer())
                .subscribe(MomentsActionObserver2(this))
    }

    /**
     * All arguments are carried by MomentCustomReasonCallback. The fragment is shown under the tag
     * custom.
     */
    fun showReasonDialog(position: Int, momentId: String?, feedView: ImageView?, dissLikeNumView: TextView?, moment: Moment?) {
        val customReasonsDialogFragment = CustomReasonsDialogFragment.newInstance()
        customReasonsDialogFragment.setOnDissTypeChangedListener(MomentCustomReasonCallback(this, position, momentId, feedView, dissLikeNumView, moment))
        activity.showFragment(customReasonsDialogFragment, "custom")
    }

    /**
     * The list must be an ArrayList at run time, or the cast throws a ClassCastException. A null
     * list does nothing.
     */
    fun openImagePager(imageList: List<String>?, position: Int) {
        if (imageList == null) return
        val intent = Intent(activity, ImagePagerActivity::class.java)
        intent.putStringArrayListExtra("urls", imageList as ArrayList<String>)
        intent.putExtra("position", position)
        activity.startActivity(intent)
    }


    /**
     * The server time is in seconds and TimeUtils gets milliseconds, so 60 becomes 60000.
     */
    fun setCreateTime(tvCreateTime: TextView, createTime: Long) {
        val time = createTime * 1000
        tvCreateTime.text = TimeUtils.formatTime(time)
    }

    fun bindVoiceDuration(llMomentVoice: View, tvMomentVoiceDuration: TextView, moment: Moment) {
        val audio = moment.audio
        if (audio == null) {
            llMomentVoice.visibility = View.GONE
        } else {
            llMomentVoice.visibility = View.VISIBLE
            tvMomentVoiceDuration.text = "${audio.length}s"
        }
    }

    /**
     * A null topic returns early and leaves the previous text and listener on a recycled view.
     */
    fun bindTopic(tvTopic: TextView, topic: MomentsTopic?) {
        if (null == topic) return
        tvTopic.text = topic.content
        tvTopic.setOnClickListener(TopicClickListener(this, topic))
    }

    fun openTopicDetail(topicId: Int, content: String?) {
        val intent = Intent(activity, MomentsTopicActivity::class.java)
        intent.putExtra(MomentsConstants.topicIdKey, topicId)
        intent.putExtra(MomentsConstants.topicContentKey, content)
        activity.startActivity(intent)
    }

    /**
     * The size is passed to getAvatarUrl. requestOptions supplies the placeholder on load, error
     * and null, caches source data on disk, and turns off the fade.
     */
    fun loadAvatar(avatar: String?, defaultAvatarSize: Int, ivAvatar: ImageView) {
        Glide.with(activity).load(getAvatarUrl(avatar, defaultAvatarSize, activity)).apply(requestOptions).into(ivAvatar)
    }


    fun openWebPage(url: String) {
        val intent = Intent(activity, GlobalWebViewActivity::class.java)
        intent.putExtra("url", url)
        activity.startActivity(intent)
    }

    fun openRadioPage(url: String) {
        val intent = Intent(activity, GlobalWebViewActivity::class.java)
        intent.putExtra("title", "Simple电台")
        intent.putExtra("url", url)
        activity.startActivity(intent)
    }

    /**
     * 用系统浏览器打开链接，协议头统一为小写
     */
    fun openBrowser(url: String) {
        // A link with neither scheme, such as a bare domain, opens as http.
        var target = "http://$url"
        if (URLUtil.isHttpUrl(url)) {
            target = url.replace(url.substring(0, 4), "http")
        }
        if (URLUtil.isHttpsUrl(url)) {
            target = url.replace(url.substring(0, 5), "https")
        }
        // An implicit VIEW intent lets the system choose the browser. startActivity throws
        // ActivityNotFoundException if nothing can handle the url.
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(target)
        activity.startActivity(intent)
    }

    /**
     * The order matters. The stored views must be restored before clearViewRefs drops them, or the
     * last row would keep its playing state.
     */
    fun resetAll() {
        stopVoiceAndReset()
        clearViewRefs()
    }

    open fun clearDisposables() {
        disposables.clear()
    }

    fun stopAudioPlayer() {
        audioPlayer.stop()
    }

    /**
     * Also zeroes voiceLength, so a later resetVoiceViews with no row set writes nothing, because
     * voiceDuration is null.
     */
    private fun clearViewRefs() {
        voiceIcon = null
        playIcon = null
        voiceDuration = null
        voiceLength = 0
    }

    /**
     * The player is stopped first so that no completion or countdown update arrives after the
     * views are reset.
     */
    fun stopVoiceAndReset() {
        stopAudioPlayer()
        resetVoiceViews()
    }

    fun setTextSafely(tv: TextView?, text: String?) {
        tv?.text = text
    }

    /**
     * Created after init has run. resetVoiceViews removes its what-code 1 messages.
     */
    @SuppressLint("HandlerLeak")
    var handler: Handler = VoiceCountdownHandler(this)


    /**
     * Returns a new, unstarted 300 ms set that shrinks the target on both axes from 1.5 to its
     * normal size with BounceEaseInterpolator. The caller starts it.
     */
    fun createScaleAnimator(target: ImageView): AnimatorSet {
        val sx = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.5f, 1f)
        val sy = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.5f, 1f)
        val animatorSet = AnimatorSet()
        // setDuration returns the AnimatorSet, so the interpolator is set on the same set.
        animatorSet.setDuration(300).interpolator = BounceEaseInterpolator(this)
        animatorSet.playTogether(sx, sy)
        animatorSet.setTarget(target)
        return animatorSet
    }

    /**
     * Every field is overwritten, including with nulls, so the previous row's views are forgotten.
     */
    fun setVoiceViews(imageAnimation: AnimationDrawable?, length: Int, ivDownload: ImageView?, ivPlay: ImageView?, tvDuration: TextView?) {
        voiceAnimation = imageAnimation
        voiceLength = length
        voiceIcon = ivDownload
        playIcon = ivPlay
        voiceDuration = tvDuration
    }

    /**
     * Does nothing when no row is current.
     */
    fun setDurationText(text: String?) {
        voiceDuration?.text = text
    }


    /**
     * The moment id is sent as pub_id, or as an empty string when it is null.
     */
    fun openLikeList(moment: Moment?) {
        if (null == moment) return
        val it = Intent(activity, MomentsLikeListActivity::class.java)
        it.putExtra("pub_id", moment.momentId ?: "")
        activity.startActivity(it)
    }

    /**
     * Hook that does nothing here, for subclasses.
     */
    open fun finishAfterDelete() {}

    /**
     * Indexed spans are not given a target in this app; the click is accepted and dropped.
     */
    open fun handleSpanClick(type: Int, content: String?) {}

    /**
     * Live rooms are not opened from moments in this app, as in WebBridge.openLiveRoom.
     */
    open fun openLive(roomId: String) {}

    /**
     * Hook that does nothing here, for subclasses.
     */
    open fun onMomentRemoved(position: Int) {}

    /**
     * Hook that does nothing here, for subclasses.
     */
    open fun reloadMoments() {

    }

    /**
     * Any visible earlier dialog is dismissed, and a fresh instance is built from buildReasonList
     * each time.
     */
    fun showDissTypeDialog(position: Int, momentId: String?, dissIvFeeds: ImageView?, dissLikeNum: TextView?, moment: Moment?) {
        if (dissDialog != null && dissDialog!!.isVisible) {
            dissDialog!!.dismiss()
        }
        dissDialog = MomentsDissDialog.newInstance(buildReasonList())
        dissDialog?.setOnDissTypeChangedListener(MomentDissStateListener(this, position, momentId, dissIvFeeds, dissLikeNum, moment))
        activity.showFragment(dissDialog, "momentsDissDialog")
    }

    /**
     * The diss reasons come first, then the report reasons with their first entry moved to the
     * end. Diss [d1] and report [A, B, C] give [d1, B, C, A]. An empty report list is added
     * unchanged.
     */
    fun buildReasonList(): ArrayList<Reason> {
        val reasons = ArrayList<Reason>()
        val dissReasons = SimpleApp.instance.momentDissReason
        reasons.clear()
        reasons.addAll(dissReasons)
        val report = ArrayList<Reason>()
        report.addAll(SimpleApp.instance.reportReasons)
        // 第一个举报原因移到末尾
        if (report.size > 0) {
            val reason = report.get(0)
            report.removeAt(0)
            report.add(reason)
        }
        reasons.addAll(report)
        return reasons
    }

    /**
     * The item index chosen in the dialog goes to ConfirmDialogListener together with the id and
     * position.
     */
    private fun showDeleteDialog(isOwner: Boolean, momentId: String, position: Int) {
        if (deleteDialog != null && deleteDialog!!.isShowing) {
            if (deleteDialog != null) deleteDialog!!.dismiss()
        }
        val builder = AlertDialog.Builder(activity)
        deleteDialog = builder.setItems(arrayOf<CharSequence>("删除情绪", "取消"), ConfirmDialogListener(this, isOwner, momentId, position))
                .create()
        deleteDialog?.show()
    }

    /**
     * Same pattern as showDeleteDialog, with DissChoiceDialogListener handling the chosen item.
     */
    private fun showDissChoiceDialog(moment: Moment, position: Int, feedView: ImageView, dissLikeNumView: TextView) {
        if (dissTypeDialog != null && dissTypeDialog!!.isShowing) {
            if (dissTypeDialog != null) dissTypeDialog!!.dismiss()
        }
        val builder = AlertDialog.Builder(activity)
        dissTypeDialog = builder
                .setItems(arrayOf<CharSequence>("Diss", "取消"), DissChoiceDialogListener(this, position, moment, feedView, dissLikeNumView))
                .create()
        dissTypeDialog?.show()
    }

    /**
     * For example -3 gives 0, and 5 is returned unchanged.
     */
    fun clampNonNegative(value: Int): Int {
        return if (value < 0) 0 else value
    }

    /**
     * The result is unbounded, so inputs above 0.5 give values above 2.
     */
    fun cubicEase(value: Float): Float {
        // For example, 0.5 gives 2 and 1 gives 8.
        return value * value * 8
    }


}
