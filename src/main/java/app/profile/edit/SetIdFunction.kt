package app.profile.edit

@Suppress("NAME_SHADOWING")
internal class SetIdFunction(presenter: UserMinePresenter) : Function1<Int, Unit> {
    private val presenter: UserMinePresenter = kotlin.run { presenter }

    override fun invoke(input: Int) {
        // Only stores the id; the view is not touched here.
        this.presenter.userId = input
    }
}
