/*
 * Adapts the presenter's preview opening to a plain function of an Int position.
 */
package app.moments.post

class ImageSelectHandler(private val presenter: PostMomentsPresenter) : (Int) -> Unit {
    fun selectImage(position: Int) {
        presenter.openPreview(position)
    }

    override fun invoke(p1: Int) {
        selectImage(p1)
    }
}
