package account.captcha.ui

import kotlin.jvm.internal.Lambda

internal class EmptyLambda :Lambda<Unit>(0),() -> Unit{



    override fun invoke() {

    }

    /**
     * One shared no-op instance is enough, since invoke has no effect.
     */
    companion object {
        @JvmField
        val INSTANCE = EmptyLambda()
    }


}
