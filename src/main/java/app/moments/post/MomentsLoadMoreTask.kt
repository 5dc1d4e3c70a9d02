package app.moments.post

/**
 * Lets loadMore be passed as a no-argument callback; it keeps a strong reference to the presenter.
 */
class MomentsLoadMoreTask(private val presenter: PostMomentsPresenter) : () -> Unit {
    override fun invoke() = presenter.updateSubmitButton()

}
