/*
 * A do-nothing () -> Unit, shared through the static INSTANCE field.
 */
package account.captcha.ui

internal class EmptyLambda :() -> Unit{



    override fun invoke() {

    }

    companion object {
        @JvmField
        val INSTANCE = EmptyLambda()
    }


}
