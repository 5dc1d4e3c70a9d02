/*
 * Consumer that moves the web page's loading bar forward from a Long count. It adds to the
 * activity's progress while the count is at most 12, then climbs from 70. Once the count reaches
 * 19 it hides the bar and shows the network-error image.
 */
package h.a.a.c.webview

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import io.reactivex.functions.Consumer
import me.zennerel.simple.R
import me.zennerel.simple.h5.activity.GlobalWebViewActivity

class LoadingProgressConsumer(private val activity: GlobalWebViewActivity) : Consumer<Long> {
    override fun accept(t: Long) {
        if (t >= 19) {
            activity.findViewById<ProgressBar>(R.id.loading_progress)?.visibility = View.GONE
            // 显示错误
            activity.findViewById<ImageView>(R.id.iv_network_error)?.visibility = View.VISIBLE
        } else if (t > 12) {
            // For counts 13 to 18 the progress is 70 plus 2 per step past 12. For example, 15
            // gives 76.
            activity.findViewById<ProgressBar>(R.id.loading_progress)?.progress = (70 + (t - 12) * 2).toInt()
        } else {
            // This branch covers counts of 12 and below, adding 5 per count to activity.progress.
            // For example, 4 adds 20.
            activity.findViewById<ProgressBar>(R.id.loading_progress)?.progress = (activity.progress + t * 5).toInt()
        }
    }
}
