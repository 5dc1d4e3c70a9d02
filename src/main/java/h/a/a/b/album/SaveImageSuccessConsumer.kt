/*
 * Consumes a boolean save result for a known file. On true it broadcasts a media scan for the
 * file's absolute path and shows a success message, while false does nothing.
 */
package h.a.a.b.album

import android.content.Intent
import android.net.Uri
import io.reactivex.functions.Consumer
import me.zennerel.simple.core.common.activity.ImagePagerActivity
import java.io.File

internal class SaveImageSuccessConsumer(val activity: ImagePagerActivity,
                                        val file: File) : Consumer<Boolean> {

    override fun accept(value: Boolean) {
        if (value) {
            file.absolutePath.let {
                activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$it")))
                activity.showMessage("成功保存到相册")
            }
        }
    }
}
