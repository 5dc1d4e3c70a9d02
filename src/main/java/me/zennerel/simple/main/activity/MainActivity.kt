/*
 * Hosts the home screen. Two tab fragments share one container and are switched by hiding and
 * showing them, and a bottom bar offers the moments tab, the mine tab and a button that opens
 * PostMomentsActivity. The moments tab button doubles as a refresh button when setMainTabState
 * turns refreshMode on, but the mineTabSelected flag blocks that switch while the mine tab is
 * showing. A lazily built MainPresenter checks for version updates on create and keeps a listener
 * registered only between onResume and onPause. When a moment is deleted elsewhere, the removed
 * row's position is passed to the moments list presenter.
 */
package me.zennerel.simple.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.web.bridge.WebActivity
import app.ui.presenter.MainPresenter
import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.PostMomentsActivity
import me.zennerel.simple.moments.fragment.TabMomentsFragment
import me.zennerel.simple.userinfo.fragment.TabMineFragment

/**
 * Main Activity
 * 在这个Activity中展示主页面
 *
 */
class MainActivity : WebActivity(), View.OnClickListener {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so these fragments must only be first touched on
     * the main thread.
     */
    val tabMomentsFragment by lazy(LazyThreadSafetyMode.NONE) { TabMomentsFragment() }
    val tabMineFragment by lazy(LazyThreadSafetyMode.NONE) { TabMineFragment() }
    /**
     * Initialising this reads tabMomentsFragment, so that fragment is built when the activity is
     * constructed; this matches initTabs, which leaves moments as the visible tab.
     */
    private var currentFragment: Fragment = tabMomentsFragment
    val presenter by lazy(LazyThreadSafetyMode.NONE) { MainPresenter(this) }
    private var mineTabSelected = false
    private var refreshMode = false

    /** 切换fragment */
    fun switchFragment(target: Fragment) {
        // Tapping the tab that is already showing commits no transaction.
        if (currentFragment != target) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(currentFragment)
            transaction.show(target)
            transaction.commit()
            currentFragment = target
        }
    }

    /**
     * 设置主界面Tab的页面显示状态
     * refreshMode表述当前tab是刷新还是首页
     */
    fun setMainTabState(refreshMode: Boolean) {
        // Returning early also leaves refreshMode unchanged, so it cannot become true while the
        // mine tab is showing.
        if (mineTabSelected) return
        this.refreshMode = refreshMode
        findViewById<TextView>(R.id.tv_main).text = if (refreshMode) "刷新" else "首页"
        findViewById<ImageView>(R.id.iv_main).setImageResource(
                if (refreshMode) R.drawable.selector_tab_refresh else R.drawable.icon_tab_main_checked)
    }

    /**
     * 初试化主界面的Tab
     */
    fun initTabs() {
        findViewById<LinearLayout>(R.id.ll_tab_main).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tab_mine).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_live_create).setOnClickListener(this)

        // Both fragments go into the same container; only mine is hidden, so moments, added last,
        // is the one that shows.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_tab_container, tabMineFragment)
            hide(tabMineFragment)
            add(R.id.fl_tab_container, tabMomentsFragment)
        }.commit()

    }

    /**
     * 刷新主界面的TabMoment界面,像经过刷新一样
     */
    fun refreshTabMoments() {
        tabMomentsFragment.showNewMessageHint()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_tab_mine -> {
                // This must run before mineTabSelected becomes true, or the early return would
                // skip it. It resets refreshMode to false, so tapping the main tab later takes the
                // switch branch below rather than refreshing.
                setMainTabState(false)
                mineTabSelected = true
                findViewById<ImageView>(R.id.iv_main).setImageResource(R.drawable.icon_tab_main_unchecked)
                findViewById<ImageView>(R.id.iv_mine).setImageResource(R.drawable.icon_tab_mine_checked)
                findViewById<TextView>(R.id.tv_main).setTextColor(resources.getColor(R.color.colorDark2))
                findViewById<TextView>(R.id.tv_mine).setTextColor(resources.getColor(R.color.colorPrimary))
                switchFragment(tabMineFragment)
            }
            R.id.ll_tab_main -> {
                // refreshMode can only be true while the moments tab is selected. A tap then
                // reloads the list instead of switching: with refreshMode true, the tap calls
                // refreshMoments and nothing else changes.
                if (refreshMode) {
                    tabMomentsFragment.refreshMoments()
                } else {
                    mineTabSelected = false
                    findViewById<ImageView>(R.id.iv_main).setImageResource(R.drawable.icon_tab_main_checked)
                    findViewById<ImageView>(R.id.iv_mine).setImageResource(R.drawable.icon_tab_mine_unchecked)
                    findViewById<TextView>(R.id.tv_main).setTextColor(resources.getColor(R.color.colorPrimary))
                    findViewById<TextView>(R.id.tv_mine).setTextColor(resources.getColor(R.color.colorDark2))
                    switchFragment(tabMomentsFragment)
                }
            }
            R.id.iv_live_create ->
                startActivity(Intent(this, PostMomentsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initTabs()
        // Runs after initTabs, so the tab views and fragments exist before the presenter acts.
        presenter.onVersionUpdate()
    }

    // 不调用super，不保存界面状态
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onResume() {
        super.onResume()
        // Paired with unregisterListener in onPause, so the listener is active only while this
        // screen is in the foreground.
        presenter.registerListener()
    }

    override fun onPause() {
        super.onPause()
        presenter.unregisterListener()
    }

    // A feed row's detail screen answers with the row's "position" after deleting the moment.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            // A missing extra gives -1, and a null inner fragment or presenter skips the call. Any
            // request code with RESULT_OK and data is treated as a removal.
            tabMomentsFragment.momentsFragment?.presenter?.onMomentRemoved(data.getIntExtra("position", -1))
        }
    }

}
