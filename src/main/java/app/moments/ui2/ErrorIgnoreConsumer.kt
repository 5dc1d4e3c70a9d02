/*
 * Shared RxJava error consumer that discards every throwable it receives.
 */
package app.moments.ui2

import io.reactivex.functions.Consumer

object ErrorIgnoreConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
