/*
 * Wraps a Single so it subscribes on RxJava's io scheduler and emits its result or error on the
 * Android main thread; the companion keeps one shared instance.
 */
package app.event

import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SingleSchedulerTransformer : SingleTransformer<Any, Any> {

    companion object {
        val instance: SingleTransformer<Any, Any> = SingleSchedulerTransformer()
    }

    override fun apply(upstream: Single<Any>): Single<Any> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
