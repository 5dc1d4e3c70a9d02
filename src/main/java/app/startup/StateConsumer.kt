package app.startup

import io.reactivex.functions.Consumer
import me.zennerel.simple.SimpleApp

class StateConsumer(val app: SimpleApp) : Consumer<Int?> {
    override fun accept(count: Int?) {
        // Reloads the account only when exactly one user is cached. Null and other counts do
        // nothing.
        if (count != null && count == 1) {
            app.reloadAccount()
        }
    }
}
