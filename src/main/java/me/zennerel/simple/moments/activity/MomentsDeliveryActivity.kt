/*
 * Shows the box of sent moment messages as a RecyclerView inside a SwipeRefreshLayout. A
 * MomentsDeliveryPresenter, created in onCreate and released in onDestroy, drives the screen
 * through the public view methods here: empty view, refresh spinner, top notification, list setup
 * and per-message options. Refresh, scroll, clear and item-choice handling live in listener
 * classes that receive this activity. Leaving by back or by the navigation bar first lets the
 * presenter mark messages read.
 */
package me.zennerel.simple.moments.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.web.bridge.WebActivity
import app.input.CommonDialog
import app.moments.listener.DeliveryConfirmListener
import app.moments.listener.DeliveryClearAction
import app.moments.listener.DeliveryRefreshListener
import app.moments.listener.DeliveryScrollListener
import app.moments.ui.MomentAdapter
import app.moments.post.MomentsDeliveryPresenter
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.MomentMessage

/**
 *发件表情消息箱，列表显示所有发件的表情信息
 *
 */
class MomentsDeliveryActivity : WebActivity(), View.OnClickListener {

    /**
     * lateinit: any use before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: MomentsDeliveryPresenter
    private val layoutManager = LinearLayoutManager(this)

    //初始化界面
    fun initViews() {
        setTitle(R.string.moment_sent)
        findViewById<ImageView>(R.id.iv_settings).visibility = View.GONE
        findViewById<TextView>(R.id.tv_settings).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.ll_navigation).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_settings).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_top_notification).setOnClickListener(this)
    }

    //列表屏蔽显示无数据的提示
    fun hideEmptyView() {
        findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
    }

    //关闭刷新动画
    fun hideRefreshing() {
        // The safe call makes this a no-op if the layout has no such view.
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout)?.isRefreshing = false
    }

    //显示刷新动画
    fun showRefreshing() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout)?.isRefreshing = true
    }

    //显示头部提示消息
    fun showTopNotification(content: String) {
        findViewById<TextView>(R.id.tv_top_notification).text = content
        findViewById<TextView>(R.id.tv_top_notification).visibility = View.VISIBLE
    }

    //关闭头部通知
    fun hideTopNotification() {
        findViewById<TextView>(R.id.tv_top_notification).visibility = View.GONE
    }

    //显示列表无数据的提示
    fun showEmptyView() {
        findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
    }

    /**
     * Used both by the system back key and by the navigation bar tap; it finishes directly without
     * calling super.
     */
    override fun onBackPressed() {
        presenter.markReadIfNoNewMessages()
        finish()
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_navigation -> onBackPressed()
            R.id.tv_settings -> {
                // Cancel has no action; confirming hands the clearing to DeliveryClearAction.
                CommonDialog(this)
                        .setMessage("是否清空所有消息")
                        .setNegativeButton("取消")
                        .setPositiveButton("确定", DeliveryClearAction(this))
                        .show()
            }
            // Tapping the top notification makes the presenter reload the messages.
            R.id.tv_top_notification -> presenter.refreshMessages()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moments_delivery)
        presenter = MomentsDeliveryPresenter(this)
        // The presenter must exist before initViews, because the click handlers set there call
        // into it.
        presenter.initView()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after super.onDestroy has run.
        presenter.release()
    }

    //表情列表控制器
    fun setUpSwipe(adapter: MomentAdapter) {
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        // All four refresh spinner colours are the same accent colour.
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).setOnRefreshListener(DeliveryRefreshListener(this))
        // The scroll listener gets the same adapter that is attached to the list two lines below.
        findViewById<RecyclerView>(R.id.rlv_emotion_delivery).addOnScrollListener(DeliveryScrollListener(this, adapter))
        findViewById<RecyclerView>(R.id.rlv_emotion_delivery).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rlv_emotion_delivery).adapter = adapter
    }

    //消息的操作选项
    fun showMessageOptions(emotionMessage: MomentMessage, position: Int) {
        // Offers the choices delete and cancel; DeliveryConfirmListener receives the message and
        // its position and handles whichever index is tapped.
        AlertDialog.Builder(this).setTitle("操作").setItems(arrayOf<CharSequence>("删除", "取消"), DeliveryConfirmListener(this, emotionMessage, position)).create().show()
    }

}
