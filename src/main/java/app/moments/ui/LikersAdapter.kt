/*
 * Binds liker entries from BaseListAdapter into rows showing a gender icon, an avatar and a name.
 * Each bind reads the user by position and loads the avatar with Glide using getRequestOptions. It
 * then attaches a LikerClickListener that holds this adapter, so the listener can reach its
 * context.
 */
package app.moments.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.web.bridge.BaseListAdapter
import app.web.bridge.BaseViewHolder
import app.web.bridge.ImageOptionsProvider
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.item_moments_liker.view.*
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.MomentsLikersModel

class LikersAdapter(context: Context) : BaseListAdapter<MomentsLikersModel.User, LikersAdapter.LikerHolder>(context), ImageOptionsProvider {

    inner class LikerHolder(itemView: View) : BaseViewHolder(itemView)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): LikerHolder {
        val itemView = inflater.inflate(R.layout.item_moments_liker, parent, false)
        return LikerHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        // A single view type, so every row uses the liker layout.
        return 0
    }

    override fun onBindItemViewHolder(holder: LikerHolder, position: Int) {
        val user = getItem(position)
        // Only a gender of 1 gets the male icon; any other value, 0 included, shows the female
        // icon.
        if (user.gender == 1) {
            holder.itemView.iv_gender.setImageResource(R.drawable.ic_male_28)
        } else {
            holder.itemView.iv_gender.setImageResource(R.drawable.ic_female_28)
        }
        Glide.with(context)
            .load(user.avatar)
            .apply(getRequestOptions())
            .into(holder.itemView.iv_avatar)
        holder.itemView.tv_name.text = user.name
        holder.itemView.setOnClickListener(LikerClickListener(this, user))
    }
}
