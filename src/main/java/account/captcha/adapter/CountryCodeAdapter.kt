/*
 * Feeds an ExpandableListView from two parallel collections: keys supplies each group's header
 * text, and data supplies the countries under it at the same index. Rows are inflated from two
 * layouts only when the list offers no view to reuse, and the activity serves as the inflation
 * context.
 */
package account.captcha.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.account.activity.CountryCodeActivity
import me.zennerel.simple.account.model.PhoneCodeModel

/**
 * Country list grouped by sort key: a group is one key letter, a child is a country with its
 * dialing code ("+86").
 */
class CountryCodeAdapter(
        private val keys: Array<String>,
        val data: List<List<PhoneCodeModel>>,
        private val context: CountryCodeActivity
) : BaseExpandableListAdapter() {

    /**
     * The group count comes from data alone, and keys is read with the same index, so keys needs
     * at least data.size entries.
     */
    override fun getGroupCount(): Int = data.size

    override fun getChildrenCount(groupPosition: Int): Int = data[groupPosition].size

    override fun getGroup(groupPosition: Int): Any = keys[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = data[groupPosition][childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Child ids repeat across groups, because each is just the row's position within its group;
     * the expandable list combines them with the group id.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as it is, so only the text is set on each call.
        val view = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.item_country_code_group, parent, false)
        view.findViewById<TextView>(R.id.tv_country_group).text = keys[groupPosition]
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.item_country_code_child, parent, false)
        val model = data[groupPosition][childPosition]
        view.findViewById<TextView>(R.id.tv_country_name).text = model.country
        view.findViewById<TextView>(R.id.tv_country_dialing_code).text = "+" + model.p_code
        return view
    }
}
