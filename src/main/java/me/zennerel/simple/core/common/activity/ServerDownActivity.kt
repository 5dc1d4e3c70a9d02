/*
 * Shows a server-down notice with the text from the "message" extra, or a built-in default when
 * that extra is missing or empty, and closes when the button is pressed.
 */
package me.zennerel.simple.core.common.activity

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_server_down.*
import me.zennerel.simple.R
import app.web.bridge.WebActivity

class ServerDownActivity : WebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_down)

        initViews()
    }

    private fun initViews() {
        val message = intent.getStringExtra("message")
        val info = if (message.isNullOrEmpty()) "系统正在升级，预计1个小时后恢复，请耐心等待。" else message
        tv_info.text = info

        btn_ok.setOnClickListener { finish() }
    }
}
