/*
 * Renders post, comment and reply text with styled headers and turns pattern matches into
 * icon-labelled clickable spans. Each public setter stores the raw string in richText, builds a
 * SpannableStringBuilder (plain, with a topic prefix, or with a reply header), and hands it to
 * linkifyText. linkifyText runs Linkify passes with custom prefixes, replaces each match with an
 * icon plus a fixed label, and attaches a tagged span holding part of the matched URL. getText
 * returns the stored raw string, not the displayed spans. spanClick is cleared on every touch
 * event and, once set through setSpanClick, stops performClick from running the view's own click.
 */
package me.zennerel.simple.moments.widget

import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.MotionEvent
import app.moments.ui2.CenteredImageSpan
import app.moments.ui2.RichLinkMovementMethod
import app.moments.ui2.RichTextOperationSpan
import app.moments.ui2.RichTextLiveSpan
import app.moments.ui2.RichTextUrlSpan
import app.moments.ui2.RichTextFmSpan
import app.simple.common.moments.text.RichTextTopicSpan
import app.chat.im.ValidationUtil
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.User

class RichTextView : AppCompatTextView {
    /**
     * Icon size base taken from the text size in pixels, e.g. 16sp at density 3 gives 48.
     */
    private var textSizePx: Int = 0

    private var spanClick: Boolean = false

    /**
     * Raw input of the last setter, returned by getText in place of the rendered spans.
     */
    private var richText: String? = null

    var clickListener: OnRichTextClickListener? = null

    /**
     * Init blocks run after the super constructor, so these styles override any textColor or
     * textSize from XML attributes.
     */
    init {
        initStyle(getContext())
    }

    /**
     * Clickable span carrying an arbitrary payload set by whoever creates it.
     */
    abstract class TagClickableSpan : ClickableSpan() {
        var tag: Any? = null
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private fun initStyle(context: Context) {
        if (Build.VERSION.SDK_INT >= 26) {
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO)
        }
        setLineSpacing(0f, 1.2f)
        setTextColor(context.resources.getColor(R.color.mo_text_dark))
        textSize = 16f
        // The textSize getter returns pixels, so this truncates the pixel size of 16sp.
        textSizePx = textSize.toInt()
    }

    /**
     * 带话题内容
     *
     * @param leadingText 话题内容
     * @param text        非话题内容
     */
    private fun buildTopicText(leadingText: String?, extraSpace: Int, text: String?): SpannableStringBuilder {
        val topic = leadingText.orEmpty()
        val content = text.orEmpty()
        // For topic "abc" and text "hi" this gives "#abc  hi"; the span covers only "#abc" (0 to
        // 4), not the two spaces.
        val leadingTopic = "#$topic  $content"
        val leadingTopicSpan = RichTextTopicSpan(this, extraSpace, topic)
        val builder = SpannableStringBuilder(leadingTopic)
        builder.setSpan(leadingTopicSpan, 0, topic.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * 带图标文字内容
     *
     * @param width    图标宽高
     * @param resId    图标资源
     */
    private fun buildIconSpan(width: Int, resId: Int, text: String?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // Placeholder character that the image span draws over at range [0, 1).
        builder.append(" ")
        val drawable = resources.getDrawable(resId)
        // Square bounds, so the icon is width by width pixels.
        drawable.setBounds(0, 0, width, width)
        builder.setSpan(CenteredImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(text)
        return builder
    }

    /**
     * 带图标文字内容
     *
     * @param baseWidth    图标高度, 宽度为其2.4倍
     * @param resId    图标资源
     */
    private fun buildScaledIconSpan(baseWidth: Int, resId: Int, text: String?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(" ")
        val drawable = resources.getDrawable(resId)
        // For baseWidth 48 the bounds are 115 by 48, truncated from 115.2.
        drawable.setBounds(0, 0, (baseWidth * 2.4).toInt(), baseWidth)
        builder.setSpan(CenteredImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(text)
        return builder
    }

    /*
      onTouchEvent优先于performClick()和onClick()响应执行
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch event, not only the first one, clears the flag.
        spanClick = false
        return super.onTouchEvent(event)
    }

    // 链接被点击时拦截控件自身的点击
    override fun performClick(): Boolean {
        // When spanClick is true, super.performClick is skipped, so the view's own OnClickListener
        // does not run and true is returned.
        return spanClick || super.performClick()
    }

    fun setCommentText(commentText: String?, parentUser: User?) {
        this.richText = commentText
        // 设置整体文本的点击样式
        linkifyText(SpannableStringBuilder(commentText.orEmpty()))
    }

    /**
     * 设置帖子文本内容(话题内容 正文)
     *
     * @param topic 话题内容
     * @param text  非话题内容
     */
    fun setContentAndTopic(topic: String?, extraSpace: Int, text: String?) {
        this.richText = text
        // 设置整体文本的点击样式
        linkifyText(buildTopicText(topic, extraSpace, text))
    }

    fun setOnRichTextClickListener(clickListener: OnRichTextClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * 设置讨论区回复内容
     *
     * 回复引用 + 冒号
     *
     * @param parentUser 父评论的发布者
     * @param ownerReply 是否楼主回复
     */
    fun setParentCommentText(commentText: String?, parentUser: User?,
                             ownerReply: Boolean, floor: Int) {
        this.richText = commentText
        // 设置整体文本的点击样式
        linkifyText(buildReplyText(commentText, parentUser, ownerReply, floor))
    }

    /**
     * 讨论区回复文本
     *
     * @param commentText 评论正文
     * @param parentUser  父评论的发布者
     * @param ownerReply  是否楼主回复
     * @param floor       楼层
     */
    private fun buildReplyText(commentText: String?, parentUser: User?,
                               ownerReply: Boolean, floor: Int): SpannableStringBuilder {
        val text = commentText.orEmpty()
        val userName = parentUser?.name.orEmpty()
        // For user "Tom" and floor 3 this is "@Tom#3:hello"; with floor 0 or less it is
        // "@Tom:hello".
        var replyText = "@$userName:$text"
        if (floor > 0) {
            replyText = "@$userName#$floor:$text"
        }

        // Forces 16dp-equivalent pixels whatever the view's text size is.
        val userNameSpan = object : ForegroundColorSpan(ContextCompat.getColor(context, R.color.mo_reply_username)) {
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.textSize = 16 * context.resources.displayMetrics.density
            }
        }

        val floorSpan = object : ForegroundColorSpan(ContextCompat.getColor(context, R.color.mo_reply_floor)) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.textSize = 15 * context.resources.displayMetrics.density
            }
        }

        val builder = SpannableStringBuilder(replyText)
        // Offsets assume replyText's layout, where "@" plus the name ends at userName.length + 1
        // and the next character is "#" or ":".
        if (ownerReply) {
            // 讨论区回复人名图标
            if (floor > 0) {
                val iconSpan = buildScaledIconSpan(textSizePx, R.drawable.mo_owner_icon, "#")
                // Swaps the "#" for an icon placeholder followed by "#"; for "Tom", index 4
                // becomes the icon and "#3" moves to 5 to 7.
                builder.replace(userName.length + 1, userName.length + 2, iconSpan)
                // For "Tom" and floor 3 this covers 5 to 7, exactly "#3" after the icon was
                // inserted.
                builder.setSpan(floorSpan, userName.length + 2, userName.length + 3 + floor.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            } else {
                val iconSpan = buildScaledIconSpan(textSizePx, R.drawable.mo_owner_icon, ":")
                // Swaps ":" for the icon and ":", so the colon follows the icon.
                builder.replace(userName.length + 1, userName.length + 2, iconSpan)
            }
        } else if (floor > 0) {
            // Without an icon, "#3" sits at 4 to 6 for "Tom", one position earlier than in the
            // owner branch.
            builder.setSpan(floorSpan, userName.length + 1, userName.length + 2 + floor.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Colours "@" plus the name, e.g. 0 to 4 for "Tom".
        builder.setSpan(userNameSpan, 0, userName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Mutates the given paint in place to the topic colour.
     */
    fun applyTextColor(paint: TextPaint) {
        paint.color = context.resources.getColor(R.color.mo_text_topic)
    }

    /**
     * Returns the raw string, so callers never see the labels that replaced the matched links; it
     * can be null.
     */
    override fun getText(): String? {
        return richText
    }

    fun setRichText(text: String?) {
        this.richText = text
        // Null or empty input clears the display without running Linkify; richText still keeps the
        // given value.
        if (TextUtils.isEmpty(text)) {
            setText("")
            return
        }
        linkifyText(SpannableStringBuilder(text))
    }

    fun setSpanClick(spanClick: Boolean) {
        this.spanClick = spanClick
    }

    private fun linkifyText(builder: SpannableStringBuilder) {
        // Each pass adds URLSpans whose url starts with the given prefix, and the loop below picks
        // them out by that prefix.
        Linkify.addLinks(builder, ValidationUtil.fmPattern, "fm:")
        Linkify.addLinks(builder, ValidationUtil.operationPattern, "operation:")
        Linkify.addLinks(builder, ValidationUtil.livePattern, "live:")
        // The span array is fetched once, but each span's current start and end are reread before
        // its replacement, so earlier length changes don't misplace later spans.
        for (urlSpan in builder.getSpans(0, builder.length, URLSpan::class.java)) {
            if (urlSpan.url.startsWith("fm:")) {
                val startIndex = builder.getSpanStart(urlSpan)
                val endIndex = builder.getSpanEnd(urlSpan)
                // 删除link标签
                builder.removeSpan(urlSpan)
                val iconSpan = buildIconSpan(textSizePx - 4, R.drawable.mo_rich_fm, "点击收听")
                // 加图标
                builder.replace(startIndex, endIndex, iconSpan)
                // 替换匹配到的链接
                val colorSpan = RichTextFmSpan(this)
                // Keeps the url minus its first 7 and last 4 characters as the tag.
                colorSpan.tag = urlSpan.url.substring(7, urlSpan.url.length - 4)
                // Covers the icon placeholder plus the label, so a tap anywhere on either hits the
                // span.
                builder.setSpan(colorSpan, startIndex, startIndex + iconSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (urlSpan.url.startsWith("operation:")) {
                val startIndex = builder.getSpanStart(urlSpan)
                val endIndex = builder.getSpanEnd(urlSpan)
                // 删除link标签
                builder.removeSpan(urlSpan)
                val iconSpan = buildIconSpan(textSizePx - 4, R.drawable.mo_rich_operation, " 活动链接  ")
                // 加图标
                builder.replace(startIndex, endIndex, iconSpan)
                // 替换匹配到的链接
                val colorSpan = RichTextOperationSpan(this)
                // Keeps the url minus its first 21 and last 11 characters.
                colorSpan.tag = urlSpan.url.substring(21, urlSpan.url.length - 11)
                builder.setSpan(colorSpan, startIndex, startIndex + iconSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (urlSpan.url.startsWith("live:")) {
                val startIndex = builder.getSpanStart(urlSpan)
                val endIndex = builder.getSpanEnd(urlSpan)
                // 删除link标签
                builder.removeSpan(urlSpan)
                // 替换匹配到的链接
                builder.replace(startIndex, endIndex, "点此进入>>")
                val span = RichTextLiveSpan(this)
                // Keeps the url minus its first 11 and last 6 characters.
                span.tag = urlSpan.url.substring(11, urlSpan.url.length - 6)
                builder.setSpan(span, startIndex, startIndex + "点此进入>>".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // Runs after the first three replacements, so it scans text whose earlier matches are
        // already labels.
        Linkify.addLinks(builder, ValidationUtil.urlPattern, "url:")
        for (urlSpan in builder.getSpans(0, builder.length, URLSpan::class.java)) {
            if (urlSpan.url.startsWith("url:")) {
                val startIndex = builder.getSpanStart(urlSpan)
                val endIndex = builder.getSpanEnd(urlSpan)
                // 删除link标签
                builder.removeSpan(urlSpan)
                val iconSpan = buildIconSpan(textSizePx - 4, R.drawable.mo_rich_operation, " 网页链接  ")
                // 加图标
                builder.replace(startIndex, endIndex, iconSpan)
                // 替换匹配到的链接
                val colorSpan = RichTextUrlSpan(this)
                colorSpan.tag = urlSpan.url.substring(4, urlSpan.url.length)
                builder.setSpan(colorSpan, startIndex, startIndex + iconSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        setText(builder)
        // The movement method is what delivers taps to the clickable spans; without it they would
        // not respond.
        movementMethod = RichLinkMovementMethod.getInstance()
    }

    /**
     * Callbacks receiving the tag extracted for each kind of link.
     */
    interface OnRichTextClickListener {
        fun onFmClick(tag: String?)
        fun onOperationClick(tag: String?)
        fun onLiveClick(tag: String?)
        fun onUrlClick(tag: String?)
        fun onSpanClick(spanId: Int, tag: String?)
    }
}
