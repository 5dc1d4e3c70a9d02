/*
 * Marks the clicked topic selected, asks its adapter to redraw that row, then passes the topic to
 * the adapter's block.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.moments.model.MomentsTopic

class TopicClickListener(private val topic: MomentsTopic, private val holder: TopicsAdapter.TopicHolder, private val position: Int) : View.OnClickListener  {

    override fun onClick(v: View?) {
        topic.isSelected = true
        holder.adapter.notifyItemChanged(position)
        holder.adapter.block(topic)
    }
}
