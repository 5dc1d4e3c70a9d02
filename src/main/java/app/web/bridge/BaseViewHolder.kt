package app.web.bridge

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The holder every row of a [BaseListAdapter] extends.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
