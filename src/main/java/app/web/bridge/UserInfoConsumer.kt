/*
 * Adapts a Kotlin function to an RxJava Consumer of PWUserModel; a null item fails the non-null
 * assertion before the block runs.
 */
package app.web.bridge

import io.reactivex.functions.Consumer
import me.zennerel.simple.userinfo.model.PWUserModel

internal class UserInfoConsumer(private val block: (PWUserModel) -> Unit) : Consumer<PWUserModel> {
    override fun accept(t: PWUserModel?) {
        block.invoke(t!!)
    }
}
