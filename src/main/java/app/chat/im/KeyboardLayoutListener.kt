/*
 * Detects the keyboard being shown or hidden from changes in the window's visible height, which is
 * kept in watcher.keyboardHeight.
 */
package app.chat.im

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

class KeyboardLayoutListener(
    private val watcher: SoftKeyBoardWatcher,
    private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val rect = Rect()
        watcher.decorView.getWindowVisibleDisplayFrame(rect)
        val height = rect.height()
        // Zero means nothing is stored yet, so the first layout only records the height.
        if (watcher.keyboardHeight == 0) {
            watcher.keyboardHeight = height
            return
        }
        if (watcher.keyboardHeight == height) {
            return
        }
        // The threshold is 60 times the screen density: at density 3, a drop from 1800 to 1000
        // exceeds 180 and reports 800. Smaller changes keep the old baseline.
        if (watcher.keyboardHeight - height > 60.toDp().toInt()) {
            // 如果窗口可视高度的变化超过60dp，则判定为键盘弹起。
            watcher.listener?.onKeyboardShown(watcher.keyboardHeight - height)
            watcher.keyboardHeight = height
            return
        }
        if (height - watcher.keyboardHeight > 60.toDp().toInt()) {
            // 如果窗口可视高度的变化超过60dp，则判定为键盘落下。
            watcher.listener?.onKeyboardHidden(height - watcher.keyboardHeight)
            watcher.keyboardHeight = height
        }
    }

    private fun Number.toDp() = (this.toFloat() * activity.resources.displayMetrics.density)
}
