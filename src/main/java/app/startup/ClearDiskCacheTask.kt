/*
 * A stateless singleton runnable. Glide's clearDiskCache must run on a background thread, not the
 * main thread.
 */
package app.startup

import com.bumptech.glide.Glide
import me.zennerel.simple.SimpleApp

/**
 * Runnable that clears Glide's disk cache for the app singleton.
 */
object ClearDiskCacheTask : Runnable {

    override fun run() {
        Glide.get(SimpleApp.instance).clearDiskCache()
    }
}
