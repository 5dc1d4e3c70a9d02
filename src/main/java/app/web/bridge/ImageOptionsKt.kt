/*
 * Glide request-option presets and image URL rewriters for any ImageOptionsProvider. The
 * placeholder preset is the interface's default getRequestOptions, and the disk-cache preset
 * builds on whatever getRequestOptions returns. The URL helpers strip thumbnail markers and append
 * a size suffix chosen from the screen density.
 */
package app.web.bridge

import android.content.Context
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import me.zennerel.simple.R

fun ImageOptionsProvider.getPlaceholderOptions(): RequestOptions =
    RequestOptions()
        .placeholder(R.drawable.bg_default_image)
        .error(R.drawable.bg_default_image)
        .fallback(R.drawable.bg_default_image)
        .dontAnimate()

/**
 * This starts from getRequestOptions, so overriding that method also changes this result; it then
 * turns off both disk and memory caching.
 */
fun ImageOptionsProvider.getDiskCacheOptions(): RequestOptions = this.getRequestOptions()
    .diskCacheStrategy(DiskCacheStrategy.NONE)
    .skipMemoryCache(true)

fun ImageOptionsProvider.getMomentUrl(url: String?, context: Context): String? {
    // thumbnail2 is removed before thumbnail so that no stray 2 is left behind. A null url skips
    // the block and falls through to return null.
    url?.replace("thumbnail2", "")?.replace("thumbnail", "")?.let {
        val density = context.resources.displayMetrics.density
        // A density of 2.0 or lower picks the 256 variant; a density of 3.0 picks 512.
        return if (density <= 2) {
            it + "/moment_256"
        } else {
            it + "/moment_512"
        }
    }
    return url
}

fun ImageOptionsProvider.getAvatarUrl(url: String?, size: Int, context: Context): String? {
    url?.replace("thumbnail2", "")?.replace("thumbnail", "")?.let {
        // The size is scaled by density and truncated: a size of 40 at density 3.0 gives 120,
        // which selects avatar_128.
        val dpiSize = (size * context.resources.displayMetrics.density).toInt()
        return when {
            dpiSize <= 64 -> it + "/avatar_64"
            dpiSize <= 128 -> it + "/avatar_128"
            dpiSize <= 192 -> it + "/avatar_192"
            dpiSize <= 256 -> it + "/avatar_256"
            dpiSize <= 288 -> it + "/avatar_288"
            // Above 512 pixels, the when yields the original url, so the thumbnail markers are
            // kept and no suffix is added.
            dpiSize <= 512 -> it + "/avatar_512"
            else -> url
        }
    }
    return url
}
