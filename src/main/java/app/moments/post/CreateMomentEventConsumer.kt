/*
 * Passes the moment carried by each CreateMomentEvent to the presenter's onMomentBound.
 */
package app.moments.post

import io.reactivex.functions.Consumer
import me.zennerel.simple.moments.model.CreateMomentEvent

class CreateMomentEventConsumer(private val presenter: MomentsPresenter) : Consumer<CreateMomentEvent> {

    override fun accept(event: CreateMomentEvent) {
        presenter.onMomentBound(event.moment)
    }

}
