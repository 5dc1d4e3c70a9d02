/*
 * Function-typed callback that forwards an image list and the tapped position to the presenter's
 * showImagePager; a null presenter makes it a no-op.
 */
package app.listeners

import me.zennerel.simple.userinfo.activity.UserInfoActivity
import me.zennerel.simple.userinfo.model.ImageModel

internal class UserInfoImageListener constructor(private val activity: UserInfoActivity)
    : (ArrayList<ImageModel>, Int) -> Unit {
    override fun invoke(data: ArrayList<ImageModel>, position: Int) {
        UserInfoActivity.getPresenter(activity)?.showImagePager(data, position)
    }
}
