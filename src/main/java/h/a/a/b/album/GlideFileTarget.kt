/*
 * A Glide target that stores the loaded file in slot 0 of the given array, so the caller can read
 * it afterwards; the array needs at least one element.
 */
package h.a.a.b.album

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

internal class GlideFileTarget(val files: Array<File>) : SimpleTarget<File>() {

    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        files[0] = resource
    }
}
