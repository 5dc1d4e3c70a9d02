package app.album.loader

import e.a.d.f_2

object ErrorLogger: f_2<Throwable> {
    override fun accept(error: Throwable?) {
        // Errors are only printed; no result is set and nothing finishes.
        error?.printStackTrace()
    }
}
