package app.moments.post

/**
 * Function object, so a presenter refresh can be handed over wherever a () -> Unit callback is
 * expected.
 */
class MomentsRefreshTask(private val presenter: PostMomentsPresenter) : () -> Unit {
    override fun invoke() = presenter.openAlbum()
}
