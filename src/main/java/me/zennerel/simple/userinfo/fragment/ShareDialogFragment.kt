/*
 * Shows a bottom-anchored, full-width share dialog with two share options. The style is set in
 * onCreate before the dialog is built, the window gravity is set in onCreateView, and the window
 * is sized in onStart, each time the dialog starts. Tapping outside cancels it.
 */
package me.zennerel.simple.userinfo.fragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.userinfo.listeners.DefaultClickListener
import app.userinfo.listeners.NoOpAction
import app.userinfo.listeners.SilentClickListener
import kotlinx.android.synthetic.main.fragment_dialog_share.*
import me.zennerel.simple.R

class ShareDialogFragment : DialogFragment() {

    /**
     * NONE mode skips locking, so the first read must not race across threads.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE, NoOpAction)

    companion object {

        fun newInstance(): ShareDialogFragment {
            ShareDialogFragment().apply { arguments = Bundle() }.run {
                return this
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the dialog is created, which is why it is
        // in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // By onCreateView the dialog already exists, so its window can be pinned to the bottom.
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        return inflater.inflate(R.layout.fragment_dialog_share, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.let {
            // Converts 205 dp to px, so density 2 gives 410 px; it is 0 when the fragment has no
            // activity.
            val height = activity?.run { (205 * resources.displayMetrics.density).toInt() } ?: 0
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each listener is one shared object, so no per-dialog state is held.
        tv_wechat.setOnClickListener(DefaultClickListener)
        tv_weibo.setOnClickListener(SilentClickListener)
    }

}
