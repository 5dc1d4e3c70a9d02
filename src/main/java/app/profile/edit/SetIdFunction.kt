/*
 * Records the fetched user ID, which openFeedback later writes into the feedback metadata.
 */
package app.profile.edit

internal class SetIdFunction(private val presenter: UserMinePresenter) : Function1<Int, Unit> {

    override fun invoke(input: Int) {
        this.presenter.userId = input
    }
}
