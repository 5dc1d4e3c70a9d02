/*
 * Lists topics as "#content" labels whose selected state mirrors each topic's isSelected flag.
 * setData replaces the list, and selectTopic sets the flags by matching content. A click goes
 * through TopicClickListener, which reaches this adapter through TopicHolder.adapter to refresh
 * the row and call block.
 */
package app.moments.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_hot_topics.view.*
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.MomentsTopic

class TopicsAdapter(val context: Context, val block: (MomentsTopic) -> Unit) : RecyclerView.Adapter<TopicsAdapter.TopicHolder>() {

    private val inflater = LayoutInflater.from(context)
    var topicsList = arrayListOf<MomentsTopic>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder {
        val itemView = inflater.inflate(R.layout.item_hot_topics, parent, false)
        return TopicHolder(itemView)
    }

    override fun getItemCount(): Int {
        return topicsList.size
    }

    override fun onBindViewHolder(holder: TopicHolder, position: Int) {
        holder.bindTopic(topicsList[position], position)
    }

    inner class TopicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // The enclosing adapter, reached from TopicClickListener
        val adapter: TopicsAdapter
            get() = this@TopicsAdapter

        fun bindTopic(topic: MomentsTopic?, position: Int) {
            topic?.let {
                // For content "music" the label reads "#music"; the view's selected state carries
                // the highlight.
                itemView.tv_recommend_topics.text = "#${topic.content}"
                itemView.tv_recommend_topics.isSelected = topic.isSelected
                itemView.setOnClickListener(TopicClickListener(topic, this, position))
            }
        }
    }

    fun setData(data: List<MomentsTopic>?) {
        // A null list leaves the current topics and display untouched, while an empty list clears
        // them.
        data?.let {
            topicsList.clear()
            topicsList.addAll(data)
            notifyDataSetChanged()
        }
    }

    fun selectTopic(topic: String) {
        topicsList.forEach {
            // Exactly the topics whose content equals the argument end up selected, so an unknown
            // name deselects all.
            it.isSelected = it.content == topic
        }
        notifyDataSetChanged()
    }
}
