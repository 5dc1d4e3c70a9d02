/*
 * Shows the signed-in user's "mine" tab: avatar, name, id, an unread-feedback badge and entry
 * rows. A UserMinePresenter built in onCreate is refreshed once the view exists and again each
 * time the tab is un-hidden. Row taps either let the presenter act directly or get an Intent from
 * it that the fragment starts. The presenter fills the screen through the internal setters.
 */
package me.zennerel.simple.userinfo.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.profile.edit.UserMinePresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.fragment_user_mine.*
import me.zennerel.simple.R
import me.zennerel.simple.core.base.BaseFragment

class TabMineFragment : BaseFragment(), View.OnClickListener {

    var presenter: UserMinePresenter? = null

    /**
     * The same default avatar is used while loading, on error and as the fallback for a null URL;
     * dontAnimate turns off the fade.
     */
    private val requestOptions: RequestOptions = RequestOptions()
            .placeholder(R.drawable.user_icon_avatar_default_shape).error(R.drawable.user_icon_avatar_default_shape).fallback(R.drawable.user_icon_avatar_default_shape).dontAnimate()

    companion object {
        fun newInstance(): TabMineFragment {
            return TabMineFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = UserMinePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
        // The first load happens here, because onHiddenChanged does not fire when the fragment is
        // first added.
        presenter?.refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) { //切换后重新获取信息并刷新界面
        super.onHiddenChanged(hidden)
        // Only the hidden-to-shown change triggers a reload; hiding does nothing.
        if (!hidden) {
            presenter?.requestUserInfo()
            presenter?.loadUnreadFeedbackCount()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal fun setAvatar(url: String?) {
        // The safe call on iv_avatar makes this a no-op when there is no view.
        iv_avatar?.run {
            Glide.with(this@TabMineFragment).load(url).error(R.color.color_line).placeholder(R.color.color_line).apply(requestOptions).into(this)
        }
    }

    internal fun setName(name: String?) {
        tv_name.text = name
    }

    internal fun setUserId(userId: String?) {
        tv_id.visibility = View.VISIBLE
        tv_id.text = userId
    }

    internal fun setClickListeners() {
        edit_user.setOnClickListener(this)
        fl_avatar.setOnClickListener(this)
        fl_feed_back.setOnClickListener(this)
        fl_follow.setOnClickListener(this)
        fl_setting.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.run {
            // Only the setting and avatar rows yield an Intent; the other rows act directly and
            // yield null.
            val intent: Intent? = when (id) {
                R.id.fl_setting -> {
                    presenter?.createSettingIntent()
                }
                R.id.edit_user -> {
                    presenter?.openUpdateProfile()
                    null
                }
                R.id.fl_avatar -> {
                    presenter?.createShareIntent()
                }
                R.id.fl_follow -> {
                    showDialog(ShareDialogFragment.newInstance())
                    null
                }
                R.id.fl_feed_back -> {
                    presenter?.openFeedback()
                    null
                }
                else -> {
                    null
                }
            }
            // An activity is started only when the presenter exists and returned an Intent.
            if (intent != null) {
                startActivity(intent)
            }
        }
    }

    internal fun setFeedbackUnread(count: Int) {
        // Caps the badge text, so 150 shows "99+" and 99 shows "99"; a count of 0 still shows "0",
        // and hiding is left to hideFeedbackUnread.
        tv_feedback_unread.text = if (count > 99) {
            "99+"
        } else {
            count.toString()
        }
        tv_feedback_unread.visibility = View.VISIBLE
    }

    internal fun hideFeedbackUnread() {
        tv_feedback_unread.visibility = View.GONE
    }

}
