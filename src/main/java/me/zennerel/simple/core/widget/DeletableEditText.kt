/*
 * An input widget that inflates view_deletabletext into this LinearLayout, giving an EditText, a
 * delete button and a show/hide account icon. initView runs from init and wires three Rx streams,
 * each given this view. Text changes go to DeleteVisibilityConsumer, throttled delete clicks go to
 * ClearTextConsumer, and throttled account-icon clicks go to ClearCallbackConsumer. All
 * subscriptions go into one CompositeDisposable, which is cleared when the view detaches. Every
 * accessor looks up et_content by id on each call, so each one depends on the layout already being
 * inflated.
 */
package me.zennerel.simple.core.widget

import android.support.v4.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.input.ClearCallbackConsumer
import app.input.ClearTextConsumer
import app.input.DeleteVisibilityConsumer
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import me.zennerel.simple.R
import java.util.concurrent.TimeUnit

/**
 * 可删除文字的edittext
 */
class DeletableEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Created in initView before any subscription is added, and cleared in onDetachedFromWindow.
     */
    var disposables: CompositeDisposable? = null

    init {
        initView(context)
    }

    /**
     * 获取文本内容
     */
    fun getContent(): String {
        return findViewById<EditText>(R.id.et_content).text.toString()
    }

    /**
     * 设置文本内容
     */
    fun setContent(content: String) = findViewById<EditText>(R.id.et_content).setText(content)

    /**
     * 设置文本内容，并且移动到文本末尾
     */
    fun setContentAndSelection(content: String) {
        this.setContent(content)
        setSelection()
    }

    /**
     * 内容移动到末尾
     */
    fun setSelection() {
        val etContent = findViewById<EditText>(R.id.et_content)
        // Puts the cursor after the last character; for "abc" the length 3 places it at index 3.
        etContent.setSelection(etContent.text.length)
    }

    /**
     * Swaps only the icon drawable; the EditText's input type and text are untouched.
     */
    fun setShowAccountImage() {
        findViewById<ImageView>(R.id.iv_show_account).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_login_unselected_show))
    }

    fun setHideAccountImage() {
        findViewById<ImageView>(R.id.iv_show_account).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_login_unselected_hide))
    }

    /**
     * 添加提示语
     */
    fun setHint(hint: String) = findViewById<EditText>(R.id.et_content).setHint(hint)

    /**
     * 监听edittext输入状态
     */
    fun contentChangeEvents(): Observable<TextViewTextChangeEvent> {
        // Each call creates a new observable; RxTextView emits the current text first when
        // subscribed.
        return RxTextView.textChangeEvents(findViewById<EditText>(R.id.et_content))
    }

    /**
     * 初始化视图
     */
    fun initView(context: Context) {
        this.disposables = CompositeDisposable()
        // attachToRoot is true, so the inflated views become children of this layout; the
        // findViewById calls below depend on this step having run.
        LayoutInflater.from(context).inflate(R.layout.view_deletabletext, this, true)
        /**
         * 监听内容变化
         */
        val textDisposable = RxTextView.textChangeEvents(findViewById<EditText>(R.id.et_content))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteVisibilityConsumer(this))
        this.disposables?.add(textDisposable)

        //监听删除按钮
        val deleteDisposable = RxView.clicks(findViewById<FrameLayout>(R.id.fl_delete))
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClearTextConsumer(this))
        this.disposables?.add(deleteDisposable)

        //监听是否显示账号
        val accountDisposable = RxView.clicks(findViewById<ImageView>(R.id.iv_show_account))
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClearCallbackConsumer(this))
        this.disposables?.add(accountDisposable)
    }

    override fun onDetachedFromWindow() {
        // Subscriptions are released before the base class detaches, so no consumer runs against a
        // detached view.
        disposables?.clear()
        super.onDetachedFromWindow()
    }

    /**
     * 点击回调接口
     */
    interface ClickListener {
        fun onClick()
    }

    /**
     * Can be set to null through setClickListener to remove the listener.
     */
    internal var clickListener: ClickListener? = null

    fun setClickListener(clickListener: ClickListener?) {
        this.clickListener = clickListener
    }

}
