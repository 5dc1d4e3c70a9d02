/*
 * Hosts the profile editing screen as a thin view for UpdateProfilePresenter. System callbacks and
 * row clicks are forwarded to the presenter, and the presenter calls back into the public setters
 * and dialog methods to fill fields and ask the user questions. The presenter is created in
 * onCreate before initViews runs, and every forwarding call uses a null-safe access, so calls made
 * before that do nothing. Listener objects receive this activity and reach the private presenter
 * through the companion getPresenter. A back press is handed to the presenter through saveOrExit
 * and does not close the screen by itself.
 */
package me.zennerel.simple.userinfo.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.view.View
import app.listeners.UpdateProfileChoiceListener
import app.listeners.UpdateProfileCheckedListener
import app.listeners.UpdateProfileClickListener
import app.listeners.UpdateProfileConfirmListener
import app.listeners.UpdateProfileDateListener
import app.listeners.UpdateProfileDialogListener
import app.listeners.UpdateProfileOptionsListener
import app.listeners.UpdateProfileSingleChoiceListener
import app.moments.adapter.ImageGridAdapter
import app.profile.edit.UpdateProfilePresenter
import app.web.bridge.WebActivity
import kotlinx.android.synthetic.main.activity_update_profile.*
import me.zennerel.simple.R

/**
 * Implements the scroll listener itself so initViews can register this activity on the nested
 * scroll view.
 */
class UpdateProfileActivity : WebActivity(), NestedScrollView.OnScrollChangeListener {

    private var presenter: UpdateProfilePresenter? = null
    /**
     * Starts at 0, so the toolbar title appears as soon as the content is scrolled by any amount.
     */
    private var scrollThreshold = 0

    /**
     * Sends each tapped row to the matching presenter action; a null view or an unlisted id does
     * nothing.
     */
    override fun click(view: View?) {
        when (view?.id) {
            R.id.v_update_name -> presenter?.openNicknameEditor()
            R.id.v_slogan -> presenter?.openMottoEditor()
            R.id.v_tags -> presenter?.openTagsEditor()
            R.id.v_constellation -> presenter?.showBirthdayPicker()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded after the base class has seen it, without filtering request
        // codes here.
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super is not called, so leaving the screen depends entirely on the presenter.
        presenter?.saveOrExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_profile)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        presenter = UpdateProfilePresenter(this)
        // A saved bundle means the activity is being recreated, so the presenter restores from it
        // instead of loading the profile again.
        when {
            savedInstanceState != null -> presenter?.restoreState(savedInstanceState)
            else -> presenter?.fetchProfile()
        }
        initViews()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Passes the fixed key "personal_profile" with the raw arrays; the base class is not
        // called here.
        presenter?.handlePermissionResult(this, "personal_profile", requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.saveState(outState)
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when {
            // Example with threshold 0: scrollY 1 shows the title, and scrolling back to 0 hides
            // it again; horizontal scroll values are ignored.
            scrollY > scrollThreshold -> toolbar_title.visibility = View.VISIBLE
            else -> toolbar_title.visibility = View.GONE
        }
    }

    fun setupPhotoList(adapter: ImageGridAdapter) {
        // Three columns per row.
        val linearLayout = GridLayoutManager(this, 3)
        recycler_photo_list?.layoutManager = linearLayout
        // A fixed size lets the list skip remeasuring itself when the adapter contents change.
        recycler_photo_list?.setHasFixedSize(true)
        recycler_photo_list?.adapter = adapter
    }

    fun initViews() {
        // Hidden at start to match the top-of-page position before any scroll event arrives.
        toolbar_title.visibility = View.GONE
        toolbar?.setNavigationOnClickListener(UpdateProfileClickListener(this))
        nestedScrollView.setOnScrollChangeListener(this)
        switch_location?.setOnCheckedChangeListener(UpdateProfileCheckedListener(this))
    }

    /**
     * turn the location switch on
     */
    fun enableLocationSwitch() {
        switch_location?.isChecked = true
    }

    /**
     * turn the location switch off
     */
    fun resetLocationSwitch() {
        switch_location?.isChecked = false
    }

    fun isLocationChecked(): Boolean? {
        // Null when the switch view is absent from the layout.
        return switch_location?.isChecked
    }

    /**
     * set constellation
     */
    fun setConstellation(constellation: String?) {
        tv_constellation?.text = constellation
    }

    /**
     * show a date picker preset to the given date
     */
    fun showDatePicker(year: Int, month: Int, day: Int) {
        // The month goes to the platform dialog unchanged, so it must be zero-based: year 2000,
        // month 0, day 1 presets January 1, 2000.
        val dialog = DatePickerDialog(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK, UpdateProfileDateListener(this), year, month, day)
        dialog.show()
    }

    /**
     * show the location placeholder text
     */
    fun showLocationPlaceholder() {
        tv_location?.text = "显示当前坐标"
    }

    /**
     * set user address
     */
    fun setLocation(address: String?) {
        tv_location?.text = address
    }

    /**
     * set user nickname
     */
    fun setUserName(nickname: String?) {
        tv_user_name?.text = nickname
    }

    /**
     * set user slogan
     */
    fun setSlogan(slogan: String?) {
        tv_slogan?.text = slogan
    }

    /**
     * set user tags, joined as "# tag" separated by commas
     */
    fun setTags(tags: Array<String>?) {
        // A null array clears the text rather than leaving earlier tags on screen.
        if (tags == null) tv_tags.text = ""
        else {
            val sb = java.lang.StringBuffer()
            tags.forEach {
                val tag = String.format("# %s", it)
                sb.append(tag)
                sb.append(",")
            }
            // Drops the trailing comma: tags ["a", "b"] build "# a,# b," and show "# a,# b"; an
            // empty array leaves the buffer empty and shows "".
            tv_tags.text = if (sb.isEmpty()) "" else sb.substring(0, sb.length - 1)
        }
    }

    /**
     * show photo options: replace, delete
     */
    fun showPhotoDialog() {
        // The chosen item index is delivered to UpdateProfileChoiceListener in the order of the
        // array.
        AlertDialog.Builder(this)
                .setTitle("操作")
                .setItems(arrayOf("替换", "删除", "取消"), UpdateProfileChoiceListener(this))
                .create()
                .show()
    }

    /**
     * show photo options: replace only
     */
    fun showAvatarOptions() {
        AlertDialog.Builder(this)
                .setTitle("操作")
                .setItems(arrayOf("替换", "取消"), UpdateProfileSingleChoiceListener(this))
                .create()
                .show()
    }

    /**
     * show photo options: set as avatar, replace, delete
     */
    fun showAvatarDialog() {
        AlertDialog.Builder(this)
                .setTitle("操作")
                .setItems(arrayOf("设置为头像", "替换", "删除", "取消"), UpdateProfileOptionsListener(this))
                .create()
                .show()
    }

    /**
     * show discard change dialog
     */
    fun showDiscardDialog() {
        val builder = AlertDialog.Builder(this)
        // The negative and positive buttons report to two separate listeners.
        builder.setTitle("是否放弃修改")
                .setNegativeButton("放弃", UpdateProfileDialogListener(this))
                .setPositiveButton("保存", UpdateProfileConfirmListener(this))
                .create()
                .show()
    }

    companion object {

        /**
         * Lets listener classes outside this activity reach the private presenter; returns null
         * before onCreate has run.
         */
        fun getPresenter(activity: UpdateProfileActivity): UpdateProfilePresenter? {
            return activity.presenter
        }
    }
}
