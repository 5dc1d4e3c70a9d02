/*
 * Each call runs updateSubmitButton again on the same presenter; nothing else is stored or
 * computed.
 */
package app.moments.post

/**
 * Lets updateSubmitButton be passed as a no-argument callback; it keeps a strong reference to the presenter.
 */
class UpdateSubmitButtonTask(private val presenter: PostMomentsPresenter) : () -> Unit {
    override fun invoke() = presenter.updateSubmitButton()

}
