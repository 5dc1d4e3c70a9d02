/*
 * Positions below data.size go to the subclass hooks, and any position from data.size up to
 * momentCount is the footer type. Every mutator sets momentCount and calls notifyDataSetChanged,
 * so the whole list is rebound. hasMore only chooses the footer's spinner or text; whether a
 * footer row exists depends on momentCount alone.
 */
package app.web.bridge

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import me.zennerel.simple.R
import java.util.ArrayList

/**
 * A paging list adapter: the loaded rows plus, while a page is expected, one load-more footer row.
 *
 * The shown row count ([getMomentCount]) is kept apart from the data size: appending a page
 * (setMoments, setData, addMoments) counts the footer in; callers then drop it with
 * setMomentCount(getMomentCount() - 1), clearMoments() or setLoadMoreEnabled(false).
 * Subclasses either override onCreateItemViewHolder / onBindItemViewHolder / getItemType (the
 * footer is handled here) or the RecyclerView methods themselves.
 */
abstract class BaseListAdapter<T, VH : BaseViewHolder>(val context: Context) : RecyclerView.Adapter<VH>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /** The number of row types the subclass uses. */
    var viewTypeCount: Int = 1

    protected val data: MutableList<T> = ArrayList()

    /**
     * Read only by the footer binding and hasMore(). Changing it alone does not add or remove the
     * footer.
     */
    private var hasMore: Boolean = false

    /**
     * The rows reported by getItemCount: normally data.size, or data.size + 1 with the footer.
     */
    private var momentCount: Int = 0

    /**
     * The default throws, so a subclass that relies on the base onCreateViewHolder must override
     * this.
     */
    open fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH {
        throw UnsupportedOperationException("onCreateItemViewHolder is not implemented")
    }

    open fun onBindItemViewHolder(holder: VH, position: Int) {
    }

    open fun getItemType(position: Int): Int {
        return 0
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (viewType == FOOTER_TYPE) {
            return FooterViewHolder(inflater.inflate(R.layout.item_load_more, parent, false)) as VH
        }
        return onCreateItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Footer holders are recognized by class, so they never reach onBindItemViewHolder. Other
        // holders past data.size are left unbound.
        if (holder is FooterViewHolder) {
            holder.bind(hasMore)
        } else if (position < data.size) {
            onBindItemViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 20 rows and momentCount 21, position 20 is the footer.
        return if (position >= data.size) FOOTER_TYPE else getItemType(position)
    }

    override fun getItemCount(): Int {
        return momentCount
    }

    /** The item at [position], or null (whatever T is) past the loaded rows, e.g. the footer. */
    @Suppress("UNCHECKED_CAST")
    fun getItem(position: Int): T {
        return data.getOrNull(position) as T
    }

    fun dataSize(): Int = data.size

    fun hasMore(): Boolean = hasMore

    /** Whether another page may be loaded; the shown rows are left as they are. */
    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /** Like setHasMore, and shows the footer row only while more can be loaded. */
    fun setLoadMoreEnabled(enabled: Boolean) {
        hasMore = enabled
        // With 20 rows, enabling shows 21 rows and disabling shows 20.
        momentCount = data.size + if (enabled) 1 else 0
        notifyDataSetChanged()
    }

    fun getMomentCount(): Int = momentCount

    fun setMomentCount(count: Int) {
        // The count is clamped to 0..data.size + 1. With 20 rows, 25 becomes 21 and -3 becomes 0;
        // a count below 20 hides the tail rows.
        momentCount = Math.max(0, Math.min(count, data.size + 1))
        notifyDataSetChanged()
    }

    /** Appends a page; the footer row is counted in. */
    fun setMoments(list: List<T>?) {
        if (list != null) {
            data.addAll(list)
        }
        // A null list adds nothing but still counts the footer in, so the footer row shows after
        // every call.
        momentCount = data.size + 1
        notifyDataSetChanged()
    }

    fun setData(list: List<T>?) {
        setMoments(list)
    }

    fun addMoments(list: List<T>?) {
        setMoments(list)
    }

    /** Puts new rows on top, keeping the footer as it is. */
    fun insertMoments(list: List<T>?) {
        if (list == null || list.isEmpty()) return
        data.addAll(0, list)
        // For example, 10 rows plus a footer gives 11; inserting 3 leaves 13 rows and a count of
        // 14.
        momentCount += list.size
        notifyDataSetChanged()
    }

    fun addMoment(item: T, position: Int) {
        // Out-of-range positions are clamped to the ends: -1 inserts first, and a huge value
        // appends.
        data.add(Math.max(0, Math.min(position, data.size)), item)
        momentCount++
        notifyDataSetChanged()
    }

    /** Removes the row at [position] (e.g. a moment deleted from its detail screen). */
    fun removeMomentAt(position: Int) {
        if (position < 0 || position >= data.size) return
        data.removeAt(position)
        // With a footer, 10 rows and a count of 11 become 9 rows and a count of 10. Without one,
        // 10 becomes 9. The max keeps the count from falling below data.size.
        momentCount = Math.max(data.size, momentCount - 1)
        notifyDataSetChanged()
    }

    fun removeMoment(position: Int) {
        removeMomentAt(position)
    }

    fun refreshItem(position: Int) {
        // itemCount is momentCount, so the footer position can be refreshed but rows hidden past
        // the count cannot.
        if (position in 0 until itemCount) {
            notifyItemChanged(position)
        }
    }

    fun clear() {
        data.clear()
        // hasMore is left unchanged; a later setMoments shows the footer again.
        momentCount = 0
        notifyDataSetChanged()
    }

    /** Ends paging after an empty page: drops the footer row, keeping the loaded rows. */
    fun clearMoments() {
        momentCount = data.size
        notifyDataSetChanged()
    }

    /** The load-more row: a spinner while more can be loaded, "no more" otherwise. */
    class FooterViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bind(hasMore: Boolean) {
            itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = if (hasMore) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.tv_describe).text = if (hasMore) "正在加载…" else "没有更多了"
        }
    }

    companion object {
        /**
         * Any item type a subclass returns from getItemType must differ from this value, or that
         * row is built and bound as a footer.
         */
        const val FOOTER_TYPE = Int.MAX_VALUE
    }
}
