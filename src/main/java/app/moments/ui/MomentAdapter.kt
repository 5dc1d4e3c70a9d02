/*
 * Renders a list of moment notification messages in a RecyclerView, with a tappable load-more row
 * mixed in. The adapter edits the list it was given in place through setData, and picks a cell
 * type per entry from its isLoadAll flag. Message cells build the notification text per action
 * type and pick one preview of the moment. They show an unread dot and attach item, avatar and
 * long-press listeners. Drawables and color spans are created once in the constructor and reused
 * by every bind.
 */
package app.moments.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.chat.im.AndroidUtils
import app.chat.im.TimeUtils
import app.moments.post.MomentsDeliveryPresenter
import app.moments.ui2.CenteredImageSpan
import app.web.bridge.ImageOptionsProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.tencent.TIMMessage
import de.hdodenhof.circleimageview.CircleImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.MomentMessage

/**
 * Holds on to the caller's list and edits it rather than a copy, so the caller sees every setData
 * change.
 */
class MomentAdapter(val context: Context,
                    private val messages: ArrayList<MomentMessage>,
                    val presenter: MomentsDeliveryPresenter)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ImageOptionsProvider {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Made once per adapter and shared by all rows; the audio icon's bounds are reset to the text
     * size on each bind that uses it.
     */
    private val friendIcon: Drawable = AndroidUtils.getScaledDrawable(R.drawable.ic_friend, context)
    private val likeIcon: Drawable = AndroidUtils.getScaledDrawable(R.drawable.ic_like_inline, context)
    private val audioIcon: Drawable = AndroidUtils.getScaledDrawable(R.drawable.moment_icon_audio, context)
    private val defaultColor = ContextCompat.getColor(context, R.color.colorGray)

    /**
     * Both spans are single instances reused for every reply row.
     */
    private val replySpan: ForegroundColorSpan= ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorHighLight))
    private val hostSpan: ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorHighLight))

    /**
     * A null argument keeps the current entries but still notifies, so the list is redrawn either
     * way.
     */
    fun setData(data: ArrayList<MomentMessage>?) {
        if (data != null) {
            this.messages.clear()
            this.messages.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    // 1: load-more cell, 0: message cell
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        return if (message.isLoadAll) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = inflater.inflate(R.layout.chat2_cell_load_more, parent, false)
            LoadMoreViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_moment, parent, false)
            MessageViewHolder(view)
        }
    }

    /**
     * Dispatches on the holder class rather than on viewType, so an unknown holder type is left
     * unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageViewHolder) {
            holder.bind(messages[position], position)
        } else if (holder is LoadMoreViewHolder) {
            holder.bindLoadMore(position)
        }
    }

    inner class MessageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Gives the listener objects, which receive the holder, a way back to the outer adapter.
         */
        val adapter get() = this@MomentAdapter

        /**
         * Views are recycled, so every visibility and icon set here has an opposite branch that
         * clears what an earlier message may have left.
         */
        fun bind(message: MomentMessage, position: Int) {
            val user = message.user
            if (user != null) {
                Glide.with(context)
                        .load(user.avatar)
                        .apply(getRequestOptions())
                        .into(view.findViewById<CircleImageView>(R.id.iv_avatar))
                view.findViewById<TextView>(R.id.tv_name).text = user.name
                if (user.gender == 1) {
                    view.findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.ic_male)
                } else {
                    view.findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.ic_female)
                }
                if (user.relationship == 3) {
                    // The friend badge is drawn to the right of the name only when relationship
                    // equals 3; otherwise all compound drawables are removed.
                    view.findViewById<TextView>(R.id.tv_name).setCompoundDrawables(null, null, friendIcon, null)
                } else {
                    view.findViewById<TextView>(R.id.tv_name).setCompoundDrawables(null, null, null, null)
                }
            }
            val builder = SpannableStringBuilder()
            // The text size in pixels sets the square audio icon size, e.g. a 42px font gives a
            // 42x42 icon.
            val emotionTextSize = view.findViewById<TextView>(R.id.tv_comment_content).textSize.toInt()
            // Hidden up front; only a type 1 comment with audio and no text shows it again.
            view.findViewById<ImageView>(R.id.iv_audio).visibility = View.GONE
            when (message.actionType) {
                1 -> {
                    val comment = message.comment
                    if (comment != null) {
                        // A comment with no text falls back to the audio icon, or else to
                        // message.source when there is no audio either.
                        if (comment.content.isNullOrEmpty()) {
                            if (comment.audio != null) {
                                view.findViewById<ImageView>(R.id.iv_audio).visibility = View.VISIBLE
                            } else {
                                builder.append(message.source)
                            }
                        } else {
                            builder.append(comment.content)
                        }
                    }
                }
                2, 4 -> {
                    builder.append("like")
                    // The four placeholder characters 0..4 are replaced by the like icon, so the
                    // word itself is never shown.
                    builder.setSpan(CenteredImageSpan(likeIcon), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                3 -> {
                    val comment = message.comment
                    if (comment != null) {
                        val replyBuffer = SpannableString("回复 ")
                        // Length minus one leaves the trailing space of the three-character prefix
                        // uncolored.
                        replyBuffer.setSpan(replySpan, 0, replyBuffer.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.append(replyBuffer)
                        if (message.host != null && !message.host?.name.isNullOrEmpty()) {
                            val hostBuffer = SpannableString("@${message.host?.name} ：")
                            // The span stops before the final colon: for name "Ann" the string
                            // "@Ann ：" has length 6 and colors indices 0..5, leaving the colon
                            // gray.
                            hostBuffer.setSpan(hostSpan, 0, hostBuffer.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            builder.append(hostBuffer)
                        } else {
                            builder.append("：")
                        }
                        if (comment.content.isNullOrEmpty()) {
                            if (comment.audio != null) {
                                val start = builder.length
                                builder.append("audio ")
                                audioIcon.setBounds(0, 0, emotionTextSize, emotionTextSize)
                                // The icon covers only "audio" (start to start+5), leaving the
                                // trailing space as a gap before any later text.
                                builder.setSpan(CenteredImageSpan(audioIcon), start, start + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            } else {
                                builder.append(message.source)
                            }
                        } else {
                            builder.append(comment.content)
                        }
                    }
                }
            }

            // Any action type other than 1 to 4, or text made only of whitespace, ends here.
            // INVISIBLE rather than GONE keeps the row's layout height.
            if (builder.isBlank()) {
                view.findViewById<TextView>(R.id.tv_comment_content).visibility = View.INVISIBLE
            } else {
                view.findViewById<TextView>(R.id.tv_comment_content).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_comment_content).text = builder
            }

            val moment = message.moment
            if (moment != null) {
                // Preview precedence is first image, then text, then audio, else nothing. Exactly
                // one of the three views is made visible.
                if (!moment.images.isNullOrEmpty() && !moment.images[0].isNullOrEmpty()) {
                    view.findViewById<ImageView>(R.id.iv_emotion_photo).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_emotion_content).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_emotion_audio).visibility = View.GONE
                    // The corner radius scales with density: at 3.0 it is 6px. The same drawable
                    // serves as placeholder, error and fallback, and dontAnimate stops a fade when
                    // recycled rows swap images.
                    Glide.with(context)
                            .load(moment.images[0])
                            .transform(CenterCrop()
                                    , RoundedCornersTransformation((context.resources.displayMetrics.density * 2).toInt(), 0))
                            .apply(RequestOptions().placeholder(R.drawable.profile_album_none).error(R.drawable.profile_album_none).fallback(R.drawable.profile_album_none).dontAnimate())
                            .into(view.findViewById<ImageView>(R.id.iv_emotion_photo))
                } else if (!moment.content.isNullOrEmpty()) {
                    view.findViewById<ImageView>(R.id.iv_emotion_photo).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_emotion_content).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_emotion_audio).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_emotion_content).text = moment.content
                } else if (moment.audio != null) {
                    view.findViewById<ImageView>(R.id.iv_emotion_photo).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_emotion_content).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_emotion_audio).visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.iv_emotion_photo).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_emotion_content).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_emotion_audio).visibility = View.GONE
                }
            }

            // The time is taken from the message's own timestamp rather than from the wrapped
            // TIMMessage.
            view.findViewById<TextView>(R.id.tv_time).text = TimeUtils.formatTime(message.timestamp)
            val timMessage: TIMMessage = message.timMessage
            // The unread dot follows the read flag of the underlying TIMMessage.
            if (timMessage.isRead) {
                view.findViewById<View>(R.id.unread_hint).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.unread_hint).visibility = View.VISIBLE
            }
            // New listeners are attached on each bind, so they always hold the message and
            // position of the latest binding.
            view.setOnClickListener(MomentMessageItemClickListener(this, message, position))
            view.findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener(MomentMessageUserClickListener(this, message, position))
            view.setOnLongClickListener(MomentMessageLongClickListener(this, message, position))
        }
    }

    inner class LoadMoreViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindLoadMore(position: Int) {
            // The position is captured when the row is bound and passed to the presenter when
            // tapped.
            view.setOnClickListener { presenter.removeMessage(position) }
        }
    }
}
