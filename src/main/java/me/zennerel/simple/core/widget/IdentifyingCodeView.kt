/*
 * Builds six display boxes in a row and lays a transparent, cursorless number field over them to
 * take the keyboard input. Whatever is typed is moved out of that field into the codes buffer at
 * once. The buffer, not the field, therefore holds the code, and the boxes are redrawn from it
 * after every change. Listeners hear onInputChanged on each typed or deleted digit and
 * onInputComplete whenever the buffer is full.
 */
package me.zennerel.simple.core.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.input.DeleteKeyListener

/**
 * 验证码输入框：一个隐藏的输入框接收数字，逐个显示在6个格子里，填满时回调 onInputComplete。
 */
class IdentifyingCodeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Sets the number of boxes, the field's length filter and the cap on the buffer, so changing
     * it changes all three together.
     */
    private val codeLength = 6
    private val boxes = ArrayList<TextView>()
    private val editText = EditText(context)
    /**
     * The entered code. It never grows past codeLength characters, because afterTextChanged and
     * setTexts both cap it.
     */
    private val codes = StringBuilder()
    private var inputListener: OnInputListener? = null

    /**
     * 已输入的验证码
     */
    val textContent: String
        get() = codes.toString()

    init {
        // Converts dp sizes to pixels: on a density-3 screen, 48 dp gives a 144 px box height and
        // 8 dp gives a 24 px gap.
        val density = resources.displayMetrics.density
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        for (i in 0 until codeLength) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            box.setTextColor(Color.parseColor("#222222"))
            box.setBackgroundColor(Color.parseColor("#EEEEEE"))
            // A width of 0 with weight 1 makes the six boxes split the row width equally.
            val lp = LinearLayout.LayoutParams(0, (48 * density).toInt(), 1f)
            // The gap goes only to the left of boxes 2 to 6, so the row has five gaps and no outer
            // margin.
            if (i > 0) lp.leftMargin = (8 * density).toInt()
            row.addView(box, lp)
            boxes.add(box)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // 透明的输入框盖在格子上，接收键盘输入
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Caps a single paste at six characters before it reaches the watcher.
        editText.filters = arrayOf(InputFilter.LengthFilter(codeLength))
        editText.setBackgroundColor(Color.TRANSPARENT)
        // Transparent text and background let only the boxes underneath show.
        editText.setTextColor(Color.TRANSPARENT)
        editText.isCursorVisible = false
        editText.setOnKeyListener(DeleteKeyListener(this))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val input = s?.toString() ?: ""
                // The setText call below re-enters this watcher with empty text, and this return
                // ends that second pass.
                if (input.isEmpty()) return
                editText.setText("")
                for (c in input) {
                    // Characters past the sixth are dropped: with 4 already entered, a paste of
                    // 12345 appends only 1 and 2.
                    if (codes.length < codeLength) codes.append(c)
                }
                refreshBoxes()
                inputListener?.onInputChanged()
                // Also fires again when a digit is typed while all six boxes are full, since
                // nothing is appended but the length still equals codeLength.
                if (codes.length == codeLength) {
                    inputListener?.onInputComplete()
                }
            }
        })
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Tapping anywhere on the view focuses the hidden field and asks for the keyboard.
        setOnClickListener { showKeyboard() }
    }

    private fun refreshBoxes() {
        for (i in 0 until codeLength) {
            boxes[i].text = if (i < codes.length) codes[i].toString() else ""
        }
    }

    private fun showKeyboard() {
        editText.requestFocus()
        // With as?, a missing input method service means no keyboard is shown rather than a crash.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(editText, 0)
    }

    fun setInputCompleteListener(listener: OnInputListener?) {
        this.inputListener = listener
    }

    /**
     * 删除最后一位
     */
    fun deleteCode() {
        // On an empty buffer nothing changes and no callback fires.
        if (codes.isNotEmpty()) {
            codes.deleteCharAt(codes.length - 1)
            refreshBoxes()
            inputListener?.onInputChanged()
        }
    }

    /**
     * 清空所有格子
     */
    fun clearContent() {
        codes.setLength(0)
        // Also empties the hidden field, whose empty text the watcher ignores. No listener is told
        // about the clear.
        editText.setText("")
        refreshBoxes()
    }

    /**
     * 直接显示一串验证码（例如短信自动填入），最多取前6位，不触发回调
     */
    fun setTexts(text: String?) {
        codes.setLength(0)
        if (text != null) {
            // take keeps the first six characters, so 12345678 shows as 123456. Non-digits are not
            // filtered here.
            codes.append(text.take(codeLength))
        }
        refreshBoxes()
    }

    interface OnInputListener {
        fun onInputChanged()
        fun onInputComplete()
    }
}
