/*
 * Invoking it just calls openAlbum on the presenter; it stores nothing else.
 */
package app.moments.post

/**
 * Function object, so opening the album can be handed over wherever a () -> Unit callback is
 * expected.
 */
class OpenAlbumTask(private val presenter: PostMomentsPresenter) : () -> Unit {
    override fun invoke() = presenter.openAlbum()
}
