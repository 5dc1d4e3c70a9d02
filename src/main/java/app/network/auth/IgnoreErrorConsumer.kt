package app.network.auth

import e.a.d.f_2

object IgnoreErrorConsumer : f_2<Throwable?> {
    /**
     * A failed refresh is dropped here, and the old access token stays in place.
     */
    override fun accept(throwable: Throwable?) {
    }
}
