/*
 * Shows one user's profile rows (name, number, star sign, location) and a row of label chips,
 * driven by a DataInfoPresenter built from the "userId" argument. The presenter is created in
 * onActivityCreated, which runs after onViewCreated, so the long-click listener on the number row
 * is attached before any presenter exists. setProfile hands the model to the presenter, and the
 * setter and hide methods change the inflated rows. Calls that reach views through synthetic
 * properties without a safe call need the view to exist, and onDestroyView disposes the presenter.
 */
package me.zennerel.simple.userinfo.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.userinfo.listeners.DataInfoLongClickListener
import app.profile.edit.DataInfoPresenter
import kotlinx.android.synthetic.main.fragment_user_data.*
import me.zennerel.simple.R
import me.zennerel.simple.core.base.BaseFragment
import me.zennerel.simple.userinfo.model.PWUserModel

class DataInfoFragment : BaseFragment() {

    /**
     * Stays null until onActivityCreated and stays null if no arguments Bundle was set, so every
     * use goes through a safe call.
     */
    private var presenter: DataInfoPresenter? = null

    /**
     * Holds the last model passed to setProfile, even when no presenter exists yet to receive it.
     */
    private var profile: PWUserModel? = null

    /**
     * Chip padding in pixels, recomputed from screen density on each setLabels call; it keeps its
     * old value, 0 at first, when the fragment has no context.
     */
    internal var labelPaddingHorizontal: Int = 0
    internal var labelPaddingVertical: Int = 0

    companion object {

        /**
         * Stores the id under "userId", the key onActivityCreated reads back, so the two strings
         * must match.
         */
        fun newInstance(userId: Int): DataInfoFragment {
            DataInfoFragment().apply {
                val args = Bundle()
                args.putInt("userId", userId)
                arguments = args
            }.run { return this }
        }

        /**
         * Lets code outside the class read the private presenter; it returns null before
         * onActivityCreated has run.
         */
        fun getPresenter(fragment: DataInfoFragment): DataInfoPresenter? {
            return fragment.presenter
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_data, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.apply {
            // getInt gives 0 when the key is absent, as with an instance made without newInstance.
            val userId = getInt("userId")
            presenter = DataInfoPresenter(this@DataInfoFragment, userId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLongClickListener()
    }

    override fun onDestroyView() {
        presenter?.dispose()
        super.onDestroyView()
    }

    /**
     * If the presenter is still null, the model is only kept locally and setData is skipped.
     */
    fun setProfile(profileModel: PWUserModel) {
        this.profile = profileModel
        presenter?.setData(profileModel)
    }

    /**
     * Needs the view to exist, because tv_name is not null-checked. setMotto uses safe
     * calls instead.
     */
    fun setName(name: String?) {
        tv_name.text = name
    }

    internal fun setMotto(motto: String?) {
        ll_name?.visibility = View.VISIBLE
        tv_name?.text = motto
    }

    /**
     * Shows the number row and fills it; the view must exist, or the synthetic access throws.
     */
    internal fun setNumber(number: String?) {
        ll_number.visibility = View.VISIBLE
        tv_number.text = number
    }

    internal fun setStar(constellation: String?) {
        ll_star.visibility = View.VISIBLE
        tv_star.text = constellation
    }

    internal fun setLocation(location: String?) {
        ll_location.visibility = View.VISIBLE
        tv_location.text = location
    }

    internal fun hideMotto() {
        ll_name.visibility = View.GONE
    }

    internal fun hideLocation() {
        ll_location.visibility = View.GONE
    }

    fun setupLongClickListener() {
        ll_number.setOnLongClickListener(DataInfoLongClickListener(this))
    }

    internal fun setLabels(labels: Array<String>?) {
        // A null or empty array changes nothing, so the caller must use hideLabels to hide the
        // section.
        if (labels != null && labels.isNotEmpty()) {
            ll_lable.visibility = View.VISIBLE
            ll_lable_all.visibility = View.VISIBLE
            // Clears chips from earlier calls so that repeated calls replace the labels instead of
            // adding to them.
            ll_lable_all?.removeAllViews()
            context?.let {
                // Converts dp to px, for example density 3 gives 8*3 = 24 px horizontally and 6*3
                // = 18 px vertically.
                labelPaddingHorizontal = (8 * it.resources.displayMetrics.density).toInt()
                labelPaddingVertical = (6 * it.resources.displayMetrics.density).toInt()
            }
            labels.forEach { itr ->
                TextView(context).apply {
                    setPadding(labelPaddingHorizontal, labelPaddingVertical, labelPaddingHorizontal, labelPaddingVertical)
                    // A "%s" format of a String gives the same text back.
                    text = String.format("%s", itr)
                    setBackgroundResource(R.drawable.shape_user_info_label_bg)
                    val resId = R.color.textColorPrimary
                    // Text colour and the 16sp size are applied only while the fragment has a
                    // context; otherwise the chip keeps TextView defaults.
                    this@DataInfoFragment.context?.run {
                        val color = ContextCompat.getColor(this, resId)
                        setTextColor(color)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.toFloat())
                    }
                }.let { lbl ->
                    ll_lable_all.addView(lbl)
                }
            }
        }
    }

    internal fun hideLabels() {
        ll_lable.visibility = View.GONE
    }

}
