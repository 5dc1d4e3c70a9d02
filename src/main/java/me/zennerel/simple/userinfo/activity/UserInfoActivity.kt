/*
 * Shows a user's profile page with a collapsing app bar, an avatar pager with a thumbnail strip,
 * and a tabbed pager whose page at position 1 holds profile data. UserInfoPresenter drives the
 * loading and calls back into the public setters. onCreate creates the presenter, asks it to
 * reload, adds the tabs and then registers the layout and offset listeners. As the app bar
 * scrolls, onOffsetChanged switches between a transparent status bar with the title hidden and a
 * primary-coloured bar with the title shown, and records the current state in collapsed so the
 * window is restyled only on a change. Listener objects get at private state through the companion
 * accessors.
 */
package me.zennerel.simple.userinfo.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import app.chat.im.AppUtils
import app.chat.im.layoutFullScreenSupport
import app.config2.AppConfig
import app.input.SpacingItemDecoration
import app.listeners.UserInfoAppBarLayoutListener
import app.listeners.UserInfoImageListener
import app.listeners.UserInfoPageChangeListener
import app.listeners.UserInfoTitleLayoutListener
import app.moments.adapter.ImageSelectAdapter
import app.moments.adapter.PreviewPagerAdapter
import app.profile.edit.ProfileTabAdapter
import app.profile.edit.UserInfoPresenter
import app.web.bridge.WebActivity
import kotlinx.android.synthetic.main.activity_user_info.*
import me.zennerel.simple.R
import me.zennerel.simple.userinfo.fragment.DataInfoFragment
import me.zennerel.simple.userinfo.model.ImageModel
import me.zennerel.simple.userinfo.model.PWUserModel
import kotlin.math.abs

/**
 * Implements the offset listener itself so this activity can register on the app bar directly.
 */
class UserInfoActivity : WebActivity(), AppBarLayout.OnOffsetChangedListener {

    private var presenter: UserInfoPresenter? = null
    /**
     * Pixel height of the system status bar, read in initStatusBarListeners; it stays 0 if the
     * platform resource is not found.
     */
    private var statusBarHeight = 0
    private var appBarOffset = 0
    /**
     * True while the bar is shown collapsed in the primary colour; it decides whether an offset
     * event needs to restyle the window.
     */
    private var collapsed = false
    private var isSelfProfile = false

    private var avatarAdapter: ImageSelectAdapter? = null
    private var pagerAdapter: PreviewPagerAdapter? = null

    fun addOffsetListener() {
        appbar.addOnOffsetChangedListener(this)
    }

    /**
     * The empty state and the tabs exclude each other: this method and showTabs each show one view
     * and hide the other.
     */
    fun showEmptyState() {
        rl_tab.visibility = View.GONE
        iv_empty_icon.visibility = View.VISIBLE
    }

    fun showTabs() {
        rl_tab.visibility = View.VISIBLE
        iv_empty_icon.visibility = View.GONE
    }

    fun hideTimeline() {
        v_timeline.visibility = View.GONE
    }

    fun setupTabs() {
        tl_moments_person.addTab(tl_moments_person.newTab().setText("动态"))
        tl_moments_person.addTab(tl_moments_person.newTab().setText("资料"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Finishes directly instead of calling super.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutFullScreenSupport()
        setContentView(R.layout.activity_user_info)
        // The page title is tv_title, shown once the app bar collapses.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar?.setNavigationIcon(R.drawable.ic_top_back)
        presenter = UserInfoPresenter(this)
        presenter?.reloadPage()
        setupTabs()
        // Reads the status bar height and registers layout listeners for the app bar and the name
        // view.
        initStatusBarListeners()
        appbar.addOnOffsetChangedListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The first matching branch picks the menu: isSelfProfile comes first, then the
        // presenter's current-user check; a null presenter gives null, which is not true, so the
        // global menu is used.
        when {
            isSelfProfile -> menuInflater.inflate(R.menu.user_info_private, menu)
            presenter?.isCurrentUser() == true -> menuInflater.inflate(R.menu.user_info_owner, menu)
            else -> menuInflater.inflate(R.menu.user_info_global, menu)
        }
        // Returning true makes the inflated menu display.
        return true
    }

    override fun onDestroy() {
        // The presenter is told before the base class tears the activity down.
        presenter?.onPageDestroyed()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items return true; any other item goes to the base class.
        return when (item.itemId) {
            (R.id.menu_edit_user_info) -> {
                presenter?.openUpdateProfile()
                true
            }
            (R.id.menu_report_user) -> {
                presenter?.reportUser()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    fun setProfile(data: PWUserModel) {
        // Looks up the pager fragment at position 1 by its tag; if that fragment has not been
        // created yet or is another type, the safe cast gives null and the data is dropped.
        val fragment = supportFragmentManager.findFragmentByTag(getFragmentTag(vp_moments_person.id, 1))
        (fragment as? DataInfoFragment)?.setProfile(data)
    }

    fun setUserName(userName: String?) {
        tv_user_name.text = userName
    }

    fun setCollapsedTitle(userName: String?) {
        // Clearing the collapsing toolbar's own title leaves tv_title as the only title text.
        collapsing_toolbar?.title = null
        tv_title?.text = userName
    }

    fun setupMomentsPager(momentsAdapter: ProfileTabAdapter, publishedMoments: Int) {
        // Keeps up to two pages on each side alive instead of destroying them when they go off
        // screen.
        vp_moments_person.offscreenPageLimit = 2
        vp_moments_person.adapter = momentsAdapter
        tl_moments_person.setupWithViewPager(vp_moments_person)
        when {
            // Example: publishedMoments 1 opens page 0; any other value, including 0, opens page 1.
            publishedMoments == 1 -> vp_moments_person.setCurrentItem(0)
            else -> vp_moments_person.setCurrentItem(1)
        }
    }

    fun setStatusBarTransparent(enable: Boolean) {
        // Clearing the translucent flag and adding the system-bar-backgrounds flag are needed for
        // statusBarColor to take effect; statusBarColor exists only from Lollipop on, so older
        // versions change only the toolbar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        when {
            enable -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = Color.TRANSPARENT
                }
                toolbar.setBackgroundColor(Color.TRANSPARENT)
            }
            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
                }
                toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // An offset of exactly 0, the fully expanded bar, returns early and leaves the title and
        // status bar as they were.
        if (abs(verticalOffset) == 0) return
        when {
            // Example with totalScrollRange 300: an offset of -300 counts as collapsed and shows
            // the title, while -120 counts as expanded and hides it.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                tv_title.visibility = View.VISIBLE
                // Checking the flag restyles the window only on a change, not on every offset
                // event while scrolling.
                if (!collapsed) {
                    setStatusBarTransparent(false)
                    collapsed = true
                }
            }
            else -> {
                tv_title.visibility = View.GONE
                if (collapsed) {
                    setStatusBarTransparent(true)
                    collapsed = false
                }
            }
        }
    }

    /**
     * A null, empty or single-image list hides the thumbnail strip; with two or more images its
     * visibility is left as it was.
     */
    fun setAvatars(images: ArrayList<ImageModel>?, sex: Int) {
        when {
            sex == AppConfig.reader.getVersion() -> iv_drawer_sex?.setImageResource(R.drawable.ic_m)
            else -> iv_drawer_sex?.setImageResource(R.drawable.ic_f)
        }
        when {
            (images == null || images.isEmpty()) -> recycler_avatar.visibility = View.GONE
            (images.size == 1) -> recycler_avatar.visibility = View.GONE
        }
        when {
            (!isActivityAlive(this) || iv_drawer_avatar == null) -> return
            (images == null || images.isEmpty()) -> return
        }
        // Reached only with a non-empty list while isActivityAlive is true and the pager view
        // exists; a single image still gets a pager and an adapter.
        val linearLayout = LinearLayoutManager(this)
        avatarAdapter = ImageSelectAdapter(this)
        val imageDecoration = SpacingItemDecoration()
        // Spacing of 4 dp, converted to pixels, is passed in the first position only.
        imageDecoration.setSpacing(AppUtils.dpToPx(this, 4f), 0, 0, 0)
        linearLayout.orientation = LinearLayoutManager.HORIZONTAL
        recycler_avatar.addItemDecoration(imageDecoration)
        recycler_avatar.layoutManager = linearLayout
        recycler_avatar.adapter = avatarAdapter
        // The !! cannot fail, because null and empty lists returned above.
        pagerAdapter = PreviewPagerAdapter(this, images!!, UserInfoImageListener(this))
        iv_drawer_avatar.adapter = pagerAdapter
        // The page change listener gets the same list object that is passed to the thumbnail
        // adapter.
        iv_drawer_avatar.addOnPageChangeListener(UserInfoPageChangeListener(this, images))
        // Marks the first image selected, matching the pager's starting page 0.
        images[0].isSeleced = true
        avatarAdapter?.setData(images)
    }

    fun initStatusBarListeners() {
        // getIdentifier returns 0 when the resource is missing, and in that case the height stays
        // 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        // Global layout listeners fire after layout passes, once the app bar and the name view
        // have real sizes.
        var viewTreeObserver = appbar.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(UserInfoAppBarLayoutListener(this))

        viewTreeObserver = tv_user_name.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(UserInfoTitleLayoutListener(this))
    }

    companion object {

        /**
         * The companion accessors give listener classes read access to private fields and a setter
         * for appBarOffset.
         */
        fun getPresenter(activity: UserInfoActivity): UserInfoPresenter? {
            return activity.presenter
        }

        fun getStatusBarHeight(activity: UserInfoActivity): Int {
            return activity.statusBarHeight
        }

        fun getAvatarAdapter(activity: UserInfoActivity): ImageSelectAdapter? {
            return activity.avatarAdapter
        }

        fun setAppBarOffset(activity: UserInfoActivity, offset: Int) {
            activity.appBarOffset = offset
        }
    }
}
