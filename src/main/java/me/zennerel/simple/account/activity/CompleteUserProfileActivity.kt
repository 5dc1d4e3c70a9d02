/*
 * Screen that makes the user set a nickname, gender and avatar, and back presses show a message
 * instead of closing it. The work is delegated to CompleteUserProfilePresenter, created in
 * onCreate, which receives activity results and saved state and holds the Rx subscriptions added
 * in initViews until onDestroy disposes them. The presenter and the listener objects all receive
 * this activity. The public methods here update the gender label, nickname text, portrait and
 * complete button.
 */
package me.zennerel.simple.account.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import account.captcha.ui.CompleteProfileClickListener
import account.captcha.ui.GenderDialogListener
import account.captcha.ui.PassiveCompleteAction
import account.captcha.ui.PickAvatarConsumer
import account.captcha.ui.ProfileCompleteConsumer
import account.captcha.ui.ProfileSaveAction
import account.login.CompleteUserProfilePresenter
import app.web.bridge.WebActivity
import app.input.CommonDialog
import app.chat.im.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.zennerel.simple.R
import java.util.concurrent.TimeUnit

class CompleteUserProfileActivity : WebActivity() {

    /**
     * Null until onCreate. Every use goes through ?., so calls made before then do nothing.
     */
    var presenter: CompleteUserProfilePresenter? = null
    /**
     * Reused buffer for the nickname field's on-screen bounds, refilled on each touch down.
     */
    var nicknameRect = Rect()
    /**
     * Kept so that showGenderDialog can skip opening a second dialog while one is showing.
     */
    var dialog: AlertDialog? = null

    fun updateGender(gender: String) {
        // Only the labels "男" and "女" enable the complete button and show an icon. Any other text,
        // including an empty string, disables the button and hides the icon, but that text is
        // still shown below.
        if (gender == "男") {
            setCompleteEnabled(true)
            findViewById<ImageView>(R.id.iv_user_gender).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_user_gender).setImageResource(R.drawable.icon_nan_selected)
            findViewById<TextView>(R.id.tv_user_gender).setTextColor(
                    ContextCompat.getColor(this, R.color.textColorPrimary))
        } else if (gender == "女") {
            setCompleteEnabled(true)
            findViewById<ImageView>(R.id.iv_user_gender).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_user_gender).setImageResource(R.drawable.icon_nv_selected)
            findViewById<TextView>(R.id.tv_user_gender).setTextColor(
                    ContextCompat.getColor(this, R.color.textColorPrimary))
        } else {
            setCompleteEnabled(false)
            findViewById<ImageView>(R.id.iv_user_gender).visibility = View.GONE
            findViewById<TextView>(R.id.tv_user_gender).setTextColor(
                    ContextCompat.getColor(this, R.color.textColorDark))
        }
        findViewById<TextView>(R.id.tv_user_gender).text = gender
    }

    fun showNickname(nick: String?) {
        findViewById<EditText>(R.id.et_user_nickname).setText(nick)
    }

    // a touch outside the nickname field drops its focus and hides the keyboard
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Masking strips the pointer index bits, and only the first finger's down event equals
        // ACTION_DOWN.
        if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_DOWN) {
            findViewById<EditText>(R.id.et_user_nickname)
                    .getGlobalVisibleRect(nicknameRect)
            // Raw coordinates are screen-based, matching the global rect. The event still goes to
            // super in every case.
            if (!nicknameRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                findViewById<EditText>(R.id.et_user_nickname).clearFocus()
                AppUtils.hideKeyboard(this)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun getNickname(): String {
        // Trimmed, so a nickname made only of spaces comes back empty.
        return findViewById<EditText>(R.id.et_user_nickname).text.toString().trim()
    }

    fun initViews() {
        setTitle(R.string.title_complete_user_profile)
        // Caps typed or pasted nickname text at 12 characters.
        findViewById<EditText>(R.id.et_user_nickname).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
        // throttleFirst passes the first click and drops the others for 2 seconds, so a double tap
        // opens one picker. The Disposable is handed to the presenter so that onDestroy can
        // release it.
        val avatarDisposable = RxView.clicks(findViewById<FrameLayout>(R.id.fl_portrait))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PickAvatarConsumer(this))
        presenter?.addDisposable(avatarDisposable)
        val btnCompleteDisposable = RxView.clicks(findViewById<TextView>(R.id.btn_complete))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileCompleteConsumer(this))
        presenter?.addDisposable(btnCompleteDisposable)
        // This click is not throttled; showGenderDialog's own isShowing check stops duplicate
        // dialogs.
        findViewById<RelativeLayout>(R.id.rl_select_user_gender)
                .setOnClickListener(CompleteProfileClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The message replaces the default back behaviour, so back never finishes this screen.
        showMessage("请完善资料后继续使用Simple")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_user_profile)
        presenter = CompleteUserProfilePresenter(this)
        presenter?.init()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, so the subscriptions stop before the activity is torn
        // down.
        presenter?.dispose()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter?.restoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.saveInstanceState(outState)
    }

    override fun hasBackNavigation(): Boolean {
        return false
    }

    fun showGenderDialog() {
        // Returns early while the previous dialog is still on screen.
        if (dialog != null && dialog!!.isShowing) return

        dialog = AlertDialog.Builder(this)
                .setTitle("性别选择")
                .setItems(R.array.activity_gender_choice,
                        GenderDialogListener(this)).create()
        dialog?.show()
    }

    fun showGenderLockedTip() {
        // The negative button runs PassiveCompleteAction, and the positive button runs
        // ProfileSaveAction with this activity.
        val dialog = CommonDialog(this)
        dialog.setMessage(getString(R.string.gender_can_not_change_tip))
        dialog.setNegativeButton(getString(R.string.btn_passive_give_up),
                PassiveCompleteAction)
        dialog.setPositiveButton(getString(R.string.confirm),
                ProfileSaveAction(this))
        dialog.show()
    }

    fun loadPortrait(icon: String?) {
        // The placeholder views are swapped even if the activity is gone. Only the Glide load is
        // skipped then, because Glide.with rejects a destroyed activity.
        findViewById<LinearLayout>(R.id.ll_add_portrait).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_reset_portrait).visibility = View.VISIBLE
        if (!isActivityAlive(this)) return
        Glide.with(this)
                .load(icon)
                .apply(getRequestOptions())
                .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(10, 0)))
                .into(findViewById<CircleImageView>(R.id.civ_portrait))
    }

    fun setCompleteEnabled(enabled: Boolean) {
        // Within this class, only updateGender calls this, so the gender value decides whether
        // completion is possible.
        findViewById<TextView>(R.id.btn_complete).isEnabled = enabled
    }
}
