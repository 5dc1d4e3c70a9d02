/*
 * Edits the personal introduction. initViews fills the field from the "slogan" extra, moves the
 * cursor to the end and caps input at 1000 characters. The save menu item returns the current text
 * under the same "slogan" key with RESULT_OK, and a message appears whenever the text reaches the
 * cap.
 */
package me.zennerel.simple.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import app.listeners.UpdateMottoTouchListener
import kotlinx.android.synthetic.main.activity_edit_motto.*
import me.zennerel.simple.R
import app.web.bridge.WebActivity

/**
 * 编辑个人介绍
 */
class UpdateMottoActivity : WebActivity(), TextWatcher {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_motto)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.save_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            // A missing field or text yields an empty string, so the result always carries a
            // non-null slogan.
            val motto = et_text?.text?.toString() ?: ""
            val data = Intent()
            data.putExtra("slogan", motto)
            setResult(Activity.RESULT_OK, data)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(arg0: CharSequence, start: Int, before: Int, count: Int) {
        // The length filter holds text to at most 1000 characters, so this fires only when the
        // text sits exactly at the cap.
        if (arg0.length >= 1000) {
            showMessage(resources.getString(R.string.motto_tip_toast))
        }
    }

    fun initViews() {
        setTitle(R.string.update_motto)
        et_text?.setText(intent.getStringExtra("slogan"))
        // 将文本框的光标显示到最后
        et_text?.setSelection(et_text?.text?.length ?: 0)
        // 文本长度限制
        val contentFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(1000))
        et_text?.filters = contentFilters
        et_text?.addTextChangedListener(this)
        touch_container.setOnTouchListener(UpdateMottoTouchListener(this))
    }

}
