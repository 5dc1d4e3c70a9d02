/*
 * Registers a KeyboardLayoutListener on the activity's decor view when built; that listener calls
 * listener when the keyboard changes.
 */
package app.chat.im

import android.app.Activity
import android.view.View

/**
 * 实时监听软键盘弹起和落下的工具类。
 */
class SoftKeyBoardWatcher(activity: Activity) {

    var listener: SoftKeyBoardChangeListener? = null

    val decorView: View = activity.window.decorView

    /**
     * Holds the last accepted visible window height, not a keyboard height, and stays 0 until the
     * first layout.
     */
    var keyboardHeight: Int = 0

    init {
        decorView.viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(this, activity))
    }

    fun setOnSoftKeyBoardChangeListener(listener: SoftKeyBoardChangeListener?) {
        this.listener = listener
    }

    interface SoftKeyBoardChangeListener {

        fun onKeyboardShown(keyboardHeight: Int)

        fun onKeyboardHidden(keyboardHeight: Int)
    }
}
