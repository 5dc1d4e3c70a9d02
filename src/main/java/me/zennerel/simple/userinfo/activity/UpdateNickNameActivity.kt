/*
 * Edits the nickname. The field is seeded from the "uname" extra and limited to 12 characters, and
 * save returns the trimmed text under "uname" with RESULT_OK. Going back asks whether to save when
 * the trimmed text differs from the starting name. Both paths use getTrimmedText, so leading or
 * trailing whitespace alone never counts as a change.
 */
package me.zennerel.simple.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.InputFilter
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import app.listeners.UpdateNickNameCancelListener
import app.listeners.UpdateNickNameOkListener
import kotlinx.android.synthetic.main.activity_edit_nickname.*
import me.zennerel.simple.R
import app.web.bridge.WebActivity

/**
 * 编辑昵称
 */
class UpdateNickNameActivity : WebActivity() {

    /**
     * initViews overwrites this with the "uname" extra, which is null when the extra is absent.
     */
    private var nickname: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_nickname)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.save_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            saveNickname()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun goBack() {
        // A null starting name skips the prompt and simply finishes.
        if (nickname != null && nickname != getTrimmedText()) {
            showSaveDialog()
        } else {
            finish()
        }
    }

    fun initViews() {
        setTitle(R.string.setting_nickname)
        nickname = intent.getStringExtra("uname")
        if (!TextUtils.isEmpty(nickname)) {
            et_text?.setText(nickname)
            et_text?.setSelection(et_text?.text?.length ?: 0)
        }
        et_text?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
    }

    fun getTrimmedText(): String {
        val text = et_text?.text.toString()
        var st = 0
        var len = text.length - 1
        var mark = false
        // First advances st past leading characters at or below ' ', then, once mark is set, moves
        // len back over trailing ones. For example, "  ab " ends with st=2 and len=3 and returns
        // "ab", while "  " ends with st=2 past len=1 and returns "".
        while (st <= len) {
            val isSpace = if (!mark) text.get(st) <= ' ' else text.get(len) <= ' '
            if (!mark) {
                if (isSpace) {
                    st++
                } else {
                    mark = true
                }
            } else if (isSpace) {
                len--
            } else {
                break
            }
        }
        // Text with nothing to strip, including empty text, is returned as the same instance.
        return if (st > 0 || len < text.length - 1) text.substring(st, len + 1) else text
    }

    fun saveNickname() {
        val trim = getTrimmedText()
        // Only names of 1 to 12 characters after trimming reach the result; empty and over-long
        // names stop here with a message.
        if (TextUtils.isEmpty(trim)) {
            showMessage("昵称不能为空")
            return
        }
        if (!TextUtils.isEmpty(trim) && trim.length > 12) {
            showToast(R.string.nickname_length_tip)
            return
        }
        val data = Intent()
        data.putExtra("uname", trim)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    fun showSaveDialog() {
        AlertDialog.Builder(this)
                .setMessage("是否保存本次编辑?")
                .setPositiveButton("确认", UpdateNickNameOkListener(this))
                .setNegativeButton("取消", UpdateNickNameCancelListener(this))
                .create().show()
    }

}
