/*
 * Lists Reason rows and reports taps through the itemClick callback given at construction. Each
 * bind sets the row's text and color, diamond for report reasons and dark text otherwise. It also
 * attaches a ReasonClickListener that passes the reason's textId and isReport to itemClick.
 */
package app.moments.ui

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Reason

class ReasonAdapter(val context: Context, val itemClick: (Int, Boolean) -> Unit) :
        RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder>() {
    private var reasons: ArrayList<Reason> = arrayListOf()

    class ReasonViewHolder(val adapter: ReasonAdapter, view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view
        fun bind(reason: Reason) {
            itemView.findViewById<TextView>(R.id.tv_moments_diss_reason).text = reason.desc
            if (reason.isReport) {
                itemView.findViewById<TextView>(R.id.tv_moments_diss_reason).setTextColor(
                        ContextCompat
                                .getColor(adapter.context, R.color.diamond))
            } else {
                // Reset, so a recycled report row does not keep the diamond color.
                itemView.findViewById<TextView>(R.id.tv_moments_diss_reason).setTextColor(
                        ContextCompat.getColor(adapter.context, R.color.mo_text_dark))
            }
            // A new listener on each bind ties the row to the reason it now shows.
            itemView.setOnClickListener(ReasonClickListener(this, reason))
        }

    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        holder.bind(reasons[position])
    }

    /**
     * A null or empty list leaves the current reasons in place; otherwise the items are copied
     * into the adapter's own list. The adapter notifies in every case.
     */
    fun setData(list: ArrayList<Reason>?) {
        list?.apply {
            if (this.size > 0) {
                reasons.clear()
                reasons.addAll(this)
            }
        }
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        return ReasonViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_moments_diss_reason,
                parent, false))
    }
}
