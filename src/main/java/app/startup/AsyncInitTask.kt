package app.startup

import com.bumptech.glide.Glide
import me.zennerel.simple.SimpleApp

/**
 * Runnable that makes a single initialisation call with the app singleton.
 */
object AsyncInitTask : Runnable {

    override fun run() {
        Glide.get(SimpleApp.instance).clearDiskCache()
    }
}
