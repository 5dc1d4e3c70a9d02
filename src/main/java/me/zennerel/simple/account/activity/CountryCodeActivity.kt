/*
 * Shows country codes in an expandable list grouped under letter keys, with a letter bar beside it
 * for jumping to a group. onCreate creates the presenter and then wires the listeners, and the
 * last wiring step asks the presenter to load codes. loadCountries takes an adapter, expands every
 * group and builds the letter bar from sortKeys. Touches on the bar are turned into a group index
 * using sortBarHeight and groupCount, and child taps go back to the presenter. The keyboard is
 * hidden when the list starts a drag and when the screen finishes.
 */
package me.zennerel.simple.account.activity

import account.captcha.adapter.CountryCodeAdapter
import account.captcha.ui.CountryCodeSearchWatcher
import account.captcha.ui.SortKeyLayoutMeasurer
import account.login.CountryCodePresenter
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.im.AppUtils
import app.web.bridge.WebActivity
import kotlinx.android.synthetic.main.activity_country_code.*
import me.zennerel.simple.R

class CountryCodeActivity : WebActivity(), View.OnTouchListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, AbsListView.OnScrollListener {
    /**
     * Pixel height of the letter bar; while it is 0, onTouch consumes touches without selecting
     * anything.
     */
    var sortBarHeight: Int = 0
    /**
     * Number of equal slices the bar is split into, set from sortKeys in loadCountries.
     */
    private var groupCount: Int = 0
    var presenter: CountryCodePresenter? = null

    override fun onDestroy() {
        presenter?.dispose()
        super.onDestroy()
    }

    fun selectChild(groupPosition: Int, childPosition: Int) {
        lv_content.setSelectedChild(groupPosition, childPosition, true)
    }

    override fun finish() {
        AppUtils.hideKeyboardView(et_search, this)
        super.finish()
    }

    private fun setupListeners() {
        ll_sort_key_container.setOnTouchListener(this)
        lv_content.setGroupIndicator(null)
        lv_content.setOnGroupClickListener(this)
        lv_content.setOnChildClickListener(this)
        lv_content.setOnScrollListener(this)
        et_search.addTextChangedListener(CountryCodeSearchWatcher(this))
        presenter?.loadCountryCodes()
    }

    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        presenter?.selectCountry(groupPosition, childPosition)
        // Returning true marks the tap as handled.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country_code)
        setTitle(R.string.select_country_code)
        // The presenter must exist before setupListeners, whose presenter?.loadCountryCodes()
        // would otherwise be skipped silently.
        presenter = CountryCodePresenter(this)
        setupListeners()
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        when (scrollState) {
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> return
            // Only a finger-driven drag hides the keyboard; idle returns early and a fling does
            // nothing.
            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> AppUtils.hideKeyboardView(et_search, this@CountryCodeActivity)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
        if (sortBarHeight == 0) return true
        // Map the touch position on the sort-key bar to a group index
        val touchY = motionEvent.y
        val barHeight = sortBarHeight / groupCount
        // Float division truncated toward zero: with sortBarHeight 440 and 22 groups the slice is
        // 20, so y = 105 gives 5.25 and group 5 ("F"), and a small negative y such as -3 gives
        // group 0.
        val group = (touchY / barHeight).toInt()
        when (motionEvent.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Indexes outside 0 until groupCount, from touches past the last slice, are
                // ignored.
                if (group in 0..groupCount - 1) {
                    lv_content.setSelectedGroup(group)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (group in 0..groupCount - 1) {
                    lv_content.setSelectedGroup(group)
                }
            }
        }
        // Always consuming the event keeps the MOVE events of the same gesture coming to this
        // listener.
        return true
    }

    fun loadCountries(adapter: CountryCodeAdapter) {
        // groupCount follows sortKeys, not the adapter, so the bar's slices line up with its
        // letters.
        groupCount = sortKeys.size
        lv_content.setAdapter(adapter)
        val length = sortKeys.size
        // Every group is expanded up front; since onGroupClick consumes clicks, groups stay open.
        for (group in 0 until length) {
            lv_content.expandGroup(group)
        }

        buildSortKeys(sortKeys)
    }

    fun buildSortKeys(keys: Array<String>) {
        ll_sort_key_container.removeAllViews()
        val color = Color.parseColor("#446FA3")
        val count = keys.size

        for (index in 0 until count) {
            val key = keys[index]
            val textView = TextView(this)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
            textView.setTextColor(color)
            textView.text = key
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Equal weight gives each letter the same share of the bar, which the equal-slice
            // division in onTouch relies on.
            params.weight = 1.0f
            textView.layoutParams = params
            ll_sort_key_container.addView(textView)
        }

        // Measurement is posted to run later on the UI thread, after the new letter views have
        // been added and can be laid out.
        ll_sort_key_container.post(SortKeyLayoutMeasurer(this))
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }

    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        // Consuming the click stops the list from collapsing or expanding the group.
        return true
    }

    companion object {
        /**
         * 22 letters; groupCount and the touch slices are derived from this size.
         */
        val sortKeys: Array<String> = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z")
    }
}
