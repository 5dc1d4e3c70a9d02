/*
 * Turns each VersionEvent into a throttled AppController.checkUpdate call, passing its showDialog
 * flag through.
 */
package app.startup

import io.reactivex.functions.Consumer
import me.zennerel.simple.setting.event.VersionEvent

class VersionEventConsumer(val host: AppController):Consumer<VersionEvent> {

    override fun accept(event: VersionEvent) {
        host.checkUpdate(event.showDialog)
    }
}
