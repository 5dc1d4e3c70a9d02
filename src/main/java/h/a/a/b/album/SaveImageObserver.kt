/*
 * An observer for a save that emits the saved file path. Its subscription joins the activity's
 * disposables, each emitted path brings a success message and a media-scanner broadcast for that
 * file, and an error shows a failure message.
 */
package h.a.a.b.album

import android.content.Intent
import android.net.Uri
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.core.common.activity.ImagePagerActivity

internal class SaveImageObserver(val activity: ImagePagerActivity) : Observer<String> {

    override fun onSubscribe(d: Disposable) {
        activity.disposables.add(d)
    }

    override fun onNext(t: String) {
        activity.showMessage("成功保存到相册")
        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$t")))
    }

    override fun onError(e: Throwable) {
        activity.showMessage("保存失败")
    }

    override fun onComplete() {
    }
}
