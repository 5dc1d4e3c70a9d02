/*
 * Lists tags, each row showing its text and an image that is visible only while isSelected is
 * true. Taps go through TagClickListener to the block callback with the tapped tag. The adapter
 * never changes isSelected or notifies by itself, so a change of selection shows only after
 * tagsList is updated and a refresh is requested.
 */
package app.moments.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.userinfo.model.Tag

class TagsAdapter(val context: Context, val tagsList: ArrayList<Tag>, val block: (Tag) -> Unit) : RecyclerView.Adapter<TagsAdapter.TagHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: TagHolder, i: Int) {
        holder.tags_item_text.text = tagsList[i].tagContent
        holder.tags_item_image.visibility = if (tagsList[i].isSelected) View.VISIBLE else View.GONE
        // Each bind sets a new listener carrying this row's position, replacing the one left from
        // an earlier bind.
        holder.itemView.setOnClickListener(TagClickListener(this, i))
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): TagHolder {
        val view = inflater.inflate(R.layout.layout_tags_item, parent, false)
        return TagHolder(view)
    }

    override fun getItemCount() = tagsList.size

    //标签viewHolder
    inner class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tags_item_image: ImageView = itemView.findViewById(R.id.tags_item_image)
        var tags_item_text: TextView = itemView.findViewById(R.id.tags_item_text)
    }
}
