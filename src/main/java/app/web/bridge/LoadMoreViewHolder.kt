/*
 * Shows a footer row for a paged RecyclerView, whose progress bar and describe text reflect the
 * load state, network availability and how loaded compares with total.
 */
package app.web.bridge

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.location.NetworkUtils
import me.zennerel.simple.R

class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * While loading with a network, loaded 10 of total 20 hides the spinner and shows the hint
     * text, while 20 of 20 shows the spinner and the loading text; with no network the error text
     * shows. When not loading, only loaded above total (21 of 20) shows the no-more text;
     * otherwise the text is cleared.
     */
    fun updateLoadState(isLoading: Boolean, loaded: Int, total: Int) {
        if (isLoading) {
            if (NetworkUtils.isNetworkAvailable(itemView.context)) {
                if (loaded < total) {
                    itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.load_more_hint)
                } else {
                    itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.load_more_loading)
                }
            } else {
                itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.load_more_network_error)
            }
        } else {
            if (loaded > total) {
                itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.load_more_no_more)
            } else {
                itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_describe).text = ("")
            }
        }
    }
}
