/*
 * A single shared RxJava filter predicate that drops odd values from an Int stream.
 */
package app.media

import io.reactivex.functions.Predicate

object EvenProgressFilter : Predicate<Int> {

    /**
     * Passes even values only, including zero and negative evens. For example, -2 passes and -3
     * does not.
     */
    override fun test(integer: Int): Boolean {
        return integer % 2 == 0
    }

}
