/*
 * A factory function that returns a new, empty RxJava CompositeDisposable on every call. Its
 * shared instance keeps no state, so callers never end up sharing one container through it.
 */
package app.web.bridge

import io.reactivex.disposables.CompositeDisposable

internal class ServiceFactory : () -> CompositeDisposable {

    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }

    companion object {
        val instance = ServiceFactory()
    }
}
