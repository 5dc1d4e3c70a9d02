package me.zennerel.simple.core.widget

import a.b.h.b.a_2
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
import c.e.a.c.c_2
import me.zennerel.simple.R
import java.util.concurrent.TimeUnit

/**
 * 可删除文字的edittext
 */
class DeletableEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var disposables: e.a.b.a_2? = null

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
        etContent.setSelection(etContent.text.length)
    }

    fun setShowAccountImage() {
        findViewById<ImageView>(R.id.iv_show_account).setImageDrawable(a_2.c(context, R.drawable.ic_login_unselected_show))
    }

    fun setHideAccountImage() {
        findViewById<ImageView>(R.id.iv_show_account).setImageDrawable(a_2.c(context, R.drawable.ic_login_unselected_hide))
    }

    /**
     * 添加提示语
     */
    fun setHint(hint: String) = findViewById<EditText>(R.id.et_content).setHint(hint)

    /**
     * 监听edittext输入状态
     */
    fun contentChangeEvents(): e.a.i_2<c_2> {
        return c.e.a.c.b_2.a(findViewById<EditText>(R.id.et_content))
    }

    /**
     * 初始化视图
     */
    fun initView(context: Context) {
        this.disposables = e.a.b.a_2()
        LayoutInflater.from(context).inflate(R.layout.view_deletabletext, this, true)
        /**
         * 监听内容变化
         */
        val textDisposable = c.e.a.c.b_2.a(findViewById<EditText>(R.id.et_content))
                .a(e.a.a.b.b_2.a())
                .a(DeleteVisibilityConsumer(this))
        this.disposables?.b(textDisposable)

        //监听删除按钮
        val deleteDisposable = c.e.a.b.a_2.a(findViewById<FrameLayout>(R.id.fl_delete))
                .b(200, TimeUnit.MILLISECONDS)
                .a(e.a.a.b.b_2.a())
                .a(ClearTextConsumer(this))
        this.disposables?.b(deleteDisposable)

        //监听是否显示账号
        val accountDisposable = c.e.a.b.a_2.a(findViewById<ImageView>(R.id.iv_show_account))
                .b(200, TimeUnit.MILLISECONDS)
                .a(e.a.a.b.b_2.a())
                .a(ClearCallbackConsumer(this))
        this.disposables?.b(accountDisposable)
    }

    override fun onDetachedFromWindow() {
        disposables?.c()
        super.onDetachedFromWindow()
    }

    /**
     * 点击回调接口
     */
    interface ClickListener {
        fun onClick()
    }

    private var clickListener: ClickListener? = null

    fun setClickListener(clickListener: ClickListener?) {
        this.clickListener = clickListener
    }

}
