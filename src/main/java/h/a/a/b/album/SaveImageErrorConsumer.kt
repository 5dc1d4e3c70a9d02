/*
 * An error consumer for an image save that shows a failure message on the pager activity and
 * doesn't read the throwable.
 */
package h.a.a.b.album

import io.reactivex.functions.Consumer
import me.zennerel.simple.core.common.activity.ImagePagerActivity

/**
 * 保存失败监听器
 */
internal class SaveImageErrorConsumer(val activity: ImagePagerActivity) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        activity.showMessage("保存失败")
    }
}
