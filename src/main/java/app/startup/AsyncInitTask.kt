package app.startup

import c.b.a.c_2
import me.zennerel.simple.SimpleApp

/**
 * Runnable that makes a single initialisation call with the app singleton.
 */
object AsyncInitTask : Runnable {

    override fun run() {
        c_2.b(SimpleApp.instance).a()
    }
}
