package app.startup

import io.reactivex.functions.Consumer
import me.zennerel.simple.SimpleApp

class StateConsumer(val app: SimpleApp) : Consumer<Int?> {
    override fun accept(state: Int?) {
        // Reloads the account only when the stored user's state is 1. Null and other states do
        // nothing.
        if (state != null && state == 1) {
            app.reloadAccount()
        }
    }
}
