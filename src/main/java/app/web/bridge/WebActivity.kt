/*
 * Base activity for web screens. It wires an optional toolbar with back navigation, shows titles
 * in a custom toolbar TextView, and manages a single loading dialog and toasts. Subclasses turn
 * features off by overriding hasToolbar and hasBackNavigation, which setupToolbar reads after
 * every setContentView, because the toolbar can only be found once a layout is set. The disposable
 * field is disposed in onDestroy, and loadingDialog also serves as the flag that stops a second
 * loading dialog from stacking.
 */
package app.web.bridge

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R
import me.zennerel.simple.core.base.AnimLoadingDialog

@SuppressLint("Registered")
open class WebActivity : AppCompatActivity(),
    IView, ImageOptionsProvider {

    /**
     * onDestroy disposes whatever subscription is stored here at that moment.
     */
    var disposable: Disposable? = null
    /**
     * Non-null from showLoading until hideLoading, and used as the guard against showing the
     * dialog twice.
     */
    var loadingDialog: AnimLoadingDialog? = null
    open fun hasBackNavigation() = true
    open fun hasToolbar() = true

    open fun click(view: View?) {

    }

    /**
     * Called for the toolbar home button when back navigation is enabled; by default it finishes
     * the activity.
     */
    open fun goBack() {
        finish()
    }


    /**
     * The layout may lack a view with id toolbar, which is why the later calls use safe calls.
     */
    fun setupToolbar() {
        if (hasToolbar()) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            if (hasBackNavigation()) {
                actionBar?.setDisplayHomeAsUpEnabled(true)
                toolbar?.setNavigationIcon(R.drawable.bt_actionbar_back_2)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The back action runs only when back navigation is enabled; super is still called either
        // way, and its result is what gets returned.
        if (hasBackNavigation() && item.itemId == android.R.id.home) {
            goBack()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setContentView(layoutResID: Int) {
        // Toolbar setup has to follow inflation because it looks the toolbar up by id.
        super.setContentView(layoutResID)
        setupToolbar()
    }

    override fun setTitle(title: CharSequence?) {
        // Clears the framework title so that only the custom toolbar_title view shows text; if
        // that view is missing, the title is not shown anywhere.
        super.setTitle("")
        findViewById<TextView>(R.id.toolbar_title)?.text = title
    }

    /**
     * Joins the prefix, view id and index; for example, viewId 5 and index 2 give
     * android:switcher:5:2.
     */
    open fun getFragmentTag(viewId: Int, index: Int) = "android:switcher:" + viewId + ":" + index

    fun showFragment(frag: DialogFragment?, tag: String) {
        // A null fragment is ignored and no transaction is started.
        if (frag != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(frag, tag)
            ft.commit()
        }
    }

    fun showLoading(isCancelable: Boolean) {
        // Returns early while a dialog is tracked, so repeated calls show only one dialog.
        if (loadingDialog != null) {
            return
        }
        loadingDialog = AnimLoadingDialog.newInstance()
        loadingDialog?.let {
            val ft = supportFragmentManager.beginTransaction()
            // The activity's local class name serves as the fragment tag.
            ft.add(it, localClassName)
            ft.commit()
            // This is set after commit, which only schedules the transaction, so it takes effect
            // before the dialog is shown.
            it.isCancelable = isCancelable
        }

    }

    fun hideLoading() {
        // Clearing the field lets the next showLoading create a new dialog; when nothing is
        // tracked, the safe call does nothing.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showToast(textResId: Int) {
        Toast.makeText(this, textResId, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(message: String?) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Checks the activity that is passed in, which need not be this one.
     */
    fun isActivityAlive(activity: Activity): Boolean {
        return !activity.isDestroyed
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // This view overload gets the same toolbar wiring as the layout-id overload.
        setupToolbar()
    }

    override fun setTitle(titleId: Int) {
        // The resource-id form of setTitle, routed into toolbar_title in the same way.
        super.setTitle("")
        findViewById<TextView>(R.id.toolbar_title)?.setText(titleId)
    }

}
