/*
 * Keeps the avatar strip in sync with the pager: on each page selection it marks only the selected
 * image and pushes the updated list to the avatar adapter.
 */
package app.listeners

import android.support.v4.view.ViewPager
import me.zennerel.simple.userinfo.activity.UserInfoActivity
import me.zennerel.simple.userinfo.model.ImageModel

class UserInfoPageChangeListener constructor(private val activity: UserInfoActivity,
                                             private val images: ArrayList<ImageModel>)
    : ViewPager.OnPageChangeListener{
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The list is changed in place; selecting page 2 of 4 leaves the flags as false, false,
        // true, false.
        for (i in images.indices) {
            images[i].isSeleced = position == i
        }
        UserInfoActivity.getAvatarAdapter(activity)?.setData(images)
    }
}
