/*
 * Runs the report-user screen. The user picks one of four reason icons, may type a description of
 * up to 100 characters, may attach one photo and may toggle a block switch, and each choice is
 * passed to the presenter. The presenter also parses the launch intent, opens the album or
 * preview, handles activity results and submits. The shared commitEnabled flag is recomputed after
 * every reason click, text edit, photo load and photo removal. Any reason except the fourth
 * enables commit at once; the fourth needs more than four typed characters or a visible photo.
 */
package me.zennerel.simple.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_report_user.*
import me.zennerel.simple.R
import app.web.bridge.WebActivity
import me.zennerel.simple.moments.model.Reason
import app.profile.edit.SpamUserPresenter

/**
 * 举报用户
 */
class SpamUserActivity : WebActivity(), View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

    /**
     * Created on first use without synchronization, so it is only suited to access from a single
     * thread.
     */
    val presenter: SpamUserPresenter by lazy(LazyThreadSafetyMode.NONE) {
        SpamUserPresenter(this)
    }

    /**
     * initViews fills this in the order ad, drive, theme, other, so index i pairs with reasons[i].
     * Index 3 is the reason that needs extra input, and every reasonViews[3] lookup depends on
     * initViews having run first.
     */
    var reasonViews = mutableListOf<ImageView>()

    var reasons = listOf<Reason>()

    /**
     * Gates submit in onClick: the button still takes taps but ignores them while this is false.
     */
    var commitEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_user)
        // Runs before showReasons, which asks the presenter for the reason list.
        presenter.parseIntent()
        initViews()
        showReasons()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        if (v == iv_report_user_ad) {
            selectReason(iv_report_user_ad.id)
            // Each icon's position in reasonViews is the index given to getReasonTextId, which
            // keeps the icon and its reason id paired.
            presenter.setTextId(getReasonTextId(0))
        } else if (v == iv_report_user_drive) {
            selectReason(iv_report_user_drive.id)
            presenter.setTextId(getReasonTextId(1))
        } else if (v == iv_report_user_theme) {
            selectReason(iv_report_user_theme.id)
            presenter.setTextId(getReasonTextId(2))
        } else if (v == iv_report_user_other) {
            selectReason(iv_report_user_other.id)
            presenter.setTextId(getReasonTextId(3))
        } else if (v == iv_report_user_add_photo) {
            presenter.openAlbum()
        } else if (v == iv_report_user_photo) {
            presenter.openPreview()
        } else if (v == iv_report_user_delete) {
            resetPhotoView()
        } else if (v == tv_commit && commitEnabled) {
            presenter.submit()
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        presenter.setContent(editable.toString())
        // With the fourth reason selected, five or more characters enable commit. For example,
        // "abcde" enables it, while "abcd" falls to the next check. When no reason or another
        // reason is selected, editing changes nothing here.
        if (editable.toString().length > 4 && reasonViews[3].isSelected) {
            tv_commit.setBackgroundResource(R.drawable.sel_rect_corner_orange)
            tv_commit.setTextColor(ContextCompat.getColor(this, R.color.white))
            commitEnabled = true
        }
        // Dropping below five characters disables commit only while no photo is shown, since a
        // photo alone also satisfies the fourth reason.
        if (editable.toString().length < 5 && reasonViews[3].isSelected) {
            if (iv_report_user_photo.visibility == View.GONE) {
                tv_commit.setBackgroundResource(R.drawable.shape_orange_rect_corner)
                tv_commit.setTextColor(ContextCompat.getColor(this, R.color.orange))
                commitEnabled = false
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when {
            buttonView.id == switch_block.id -> {
                if (isChecked) {
                    // Checked sends block type 1; unchecked sends 0.
                    presenter.setBlockType(1)
                } else {
                    presenter.setBlockType(0)
                }
            }
        }
    }

    // 显示所有举报原因
    fun showReasons() {
        reasons = presenter.getReasons()
        // Labels are replaced only when exactly four reasons come back. Any other count keeps the
        // layout's own texts, and getReasonTextId then falls back to positional ids.
        if (reasons.size == 4) {
            tv_report_reason_ad.text = reasons[0].desc
            tv_report_reason_car.text = reasons[1].desc
            tv_report_reason_talk.text = reasons[2].desc
            tv_report_reason_other.text = reasons[3].desc
        }
    }

    // 初始化Views
    fun initViews() {
        setTitle(R.string.report_user)
        reasonViews.add(iv_report_user_ad)
        reasonViews.add(iv_report_user_drive)
        reasonViews.add(iv_report_user_theme)
        reasonViews.add(iv_report_user_other)
        iv_report_user_ad.setOnClickListener(this)
        iv_report_user_drive.setOnClickListener(this)
        iv_report_user_theme.setOnClickListener(this)
        iv_report_user_other.setOnClickListener(this)
        iv_report_user_add_photo.setOnClickListener(this)
        iv_report_user_photo.setOnClickListener(this)
        iv_report_user_delete.setOnClickListener(this)
        tv_commit.setOnClickListener(this)
        et_report_user.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        et_report_user.addTextChangedListener(this)
        switch_block.setOnCheckedChangeListener(this)
    }

    // 添加照片
    fun loadPhoto(path: String?) {
        // When isActivityAlive reports the screen gone, no view is touched, even if a photo result
        // arrives.
        if (isActivityAlive(this)) {
            iv_report_user_photo.visibility = View.VISIBLE
            iv_report_user_add_photo.visibility = View.GONE
            iv_report_user_delete.visibility = View.VISIBLE
            if (reasonViews[3].isSelected) {
                tv_commit.setBackgroundResource(R.drawable.sel_rect_corner_orange)
                tv_commit.setTextColor(ContextCompat.getColor(this, R.color.white))
                commitEnabled = true
            }
            // The options from getRequestOptions are applied first, then rounded corners with
            // radius 10 and margin 0.
            Glide.with(this).load(path).apply(getRequestOptions()).apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(10, 0))).into(iv_report_user_photo)
        }
    }

    fun getReasonTextId(index: Int): Int {
        // Without exactly four reasons, the id is the 1-based position; for example, index 2 gives
        // 3.
        return if (reasons.size == 4) reasons[index].textId else index + 1
    }

    // 选择举报原因
    fun selectReason(id: Int) {
        for (i in 0 until reasonViews.size) {
            // Exactly one icon ends up selected, the one whose view id matches, and all others are
            // cleared.
            reasonViews[i].isSelected = id == reasonViews[i].id
        }
        if (id != reasonViews[3].id) {
            tv_commit.setBackgroundResource(R.drawable.sel_rect_corner_orange)
            tv_commit.setTextColor(ContextCompat.getColor(this, R.color.white))
            commitEnabled = true
        } else {
            if (id == reasonViews[3].id) {
                // For the fourth reason, five or more characters or a shown photo is enough.
                // Otherwise control reaches the disabled styling below.
                if (et_report_user.text.length > 4) {
                    tv_commit.setBackgroundResource(R.drawable.sel_rect_corner_orange)
                    tv_commit.setTextColor(ContextCompat.getColor(this, R.color.white))
                    commitEnabled = true
                    return
                }
                if (iv_report_user_photo.visibility == View.VISIBLE) {
                    tv_commit.setBackgroundResource(R.drawable.sel_rect_corner_orange)
                    tv_commit.setTextColor(ContextCompat.getColor(this, R.color.white))
                    commitEnabled = true
                    return
                }
            }
            tv_commit.setBackgroundResource(R.drawable.shape_orange_rect_corner)
            tv_commit.setTextColor(ContextCompat.getColor(this, R.color.orange))
            commitEnabled = false
        }
    }

    // 显示拉黑布局
    fun showBlockView() {
        fl_de_friend.visibility = View.VISIBLE
    }

    // 隐藏删除好友布局
    fun hideDeFriendLayout() {
        fl_de_friend.visibility = View.GONE
    }

    // 重置添加照片布局
    fun resetPhotoView() {
        iv_report_user_add_photo.visibility = View.VISIBLE
        iv_report_user_photo.visibility = View.GONE
        iv_report_user_delete.visibility = View.GONE
        // Removing the photo disables commit only when the fourth reason is selected and fewer
        // than five characters are typed; other reasons stay enabled.
        if (reasonViews[3].isSelected) {
            if (et_report_user.text.length < 5) {
                tv_commit.setBackgroundResource(R.drawable.shape_orange_rect_corner)
                tv_commit.setTextColor(ContextCompat.getColor(this, R.color.orange))
                commitEnabled = false
            }
        }
    }

    // 返回结果并退出
    fun finishWithResult() {
        // Returns RESULT_OK with an empty intent, so the caller learns only that the report
        // finished.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
