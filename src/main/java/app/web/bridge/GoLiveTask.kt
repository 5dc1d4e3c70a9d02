/*
 * A deferred live-room request. It parses countText, defaulting to 0 when it is null or not
 * numeric, and passes liveId, which WebBridge.goLive has already checked is non-empty, to the
 * bridge's openLiveRoom.
 */
package app.web.bridge

internal class GoLiveTask(private val bridge: WebBridge<*>, val countText: String?, val liveId: String?, val extraInfo: String?) : () -> Unit {

    override fun invoke() {
        val count = countText?.toIntOrNull() ?: 0
        val roomId = liveId!!
        bridge.openLiveRoom(roomId, extraInfo, count)
    }

}
