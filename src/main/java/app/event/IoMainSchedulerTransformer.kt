/*
 * Moves an Observable's subscription, and so its source work, onto RxJava's io scheduler and
 * delivers its items on the Android main thread; one shared instance serves every caller.
 */
package app.event

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainSchedulerTransformer : ObservableTransformer<Any, Any> {

    companion object {
        val instance = IoMainSchedulerTransformer()
    }

    override fun apply(upstream: Observable<Any>): Observable<Any> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

}
