/*
 * Keeps the main screen's moments tab and the app-wide reason lists up to date. While registered
 * as a TIM message listener, it scans existing conversations and incoming messages for the peer
 * "4" and refreshes the tab at most once per scan. onVersionUpdate posts a VersionEvent, fills the
 * reason lists with built-in defaults and then fetches server texts. SettingsObserver hands those
 * texts to applySettings, which can replace the defaults.
 */
package app.ui.presenter

import app.event.EventBus
import app.event.Transformers
import app.network.api.ApiClient
import app.web.bridge.BasePresenter
import com.tencent.TIMConversation
import com.tencent.TIMConversationType
import com.tencent.TIMManager
import com.tencent.TIMMessage
import com.tencent.TIMMessageListener
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.main.activity.MainActivity
import me.zennerel.simple.moments.model.AppTextSettings
import me.zennerel.simple.moments.model.Reason
import me.zennerel.simple.setting.event.VersionEvent

class MainPresenter(private val activity: MainActivity) : BasePresenter<MainActivity>(activity), TIMMessageListener {

    fun unregisterListener() {
        TIMManager.getInstance().removeMessageListener(this)
    }

    fun registerListener() {
        TIMManager.getInstance().addMessageListener(this)
        checkUnreadMessages()
    }

    fun checkUnreadMessages() {
        val manager = TIMManager.getInstance()
        val conversationList = manager.conversionList

        for (conversation in conversationList) {
            val type = conversation.type
            val sender = conversation.peer
            // Invalid and System conversations are skipped, and the break stops at the first
            // match, so the tab refreshes at most once per scan.
            if (type != TIMConversationType.Invalid && type != TIMConversationType.System) {
                if (sender == "4" && conversation.unreadMessageNum > 0) {
                    activity.refreshTabMoments()
                    break
                }
            }
        }

    }

    /**
     * Appends without clearing, so each call adds three dislike entries and four report entries to
     * the shared lists.
     */
    fun initReasons() {
        val reasons = ArrayList<String>()
        reasons.add("就是不喜欢")
        reasons.add("没声音／不讲话")
        reasons.add("声音不好听／长得丑")

        for (i in 0..2) {
            val reason = Reason()
            if (i == 0) {
                reason.textId = 1
            } else {
                // Dislike ids come out as 1, 6, 5 for i = 0, 1, 2.
                reason.textId = 7 - i
            }
            reason.desc = reasons[i]
            SimpleApp.instance.momentDissReason.add(reason)
        }

        val reports = ArrayList<String>()
        reports.add("自定义举报理由")
        reports.add("牛皮癣小广告")
        reports.add("色情骚扰 / 威胁辱骂 / 血腥暴力")
        reports.add("激进时政或意识形态话题")

        for (i in 0..3) {
            val reason = Reason()
            // Report ids run from 1 to 4, and each entry is flagged isReport.
            reason.textId = i + 1
            reason.desc = reports[i]
            reason.isReport = true
            SimpleApp.instance.reportReasons.add(reason)
        }
    }

    fun fetchSettings() {
        ApiClient.apiService.getAppTexts()
                .compose(Transformers.schedulerTransformer())
                .subscribe(SettingsObserver(this))
    }

    fun onVersionUpdate() {
        EventBus.getInstance().post(VersionEvent(true))
        initReasons()
        fetchSettings()
    }

    override fun onNewMessages(messageList: List<TIMMessage>): Boolean {
        for (message in messageList) {
            val type = message.conversation.type
            val sender = message.conversation.peer
            if (type != TIMConversationType.Invalid && type != TIMConversationType.System) {
                if (sender == "4") {
                    activity.refreshTabMoments()
                    break
                }
            }
        }
        // Returns false whether or not a message matched.
        return false
    }

    fun applySettings(settings: AppTextSettings) {
        // Server lists replace the defaults only when they are non-empty; momentTopic below is
        // assigned whatever value the settings hold.
        if (settings.momentDiss != null && settings.momentDiss.isNotEmpty()) {
            SimpleApp.instance.momentDissReason.clear()
            SimpleApp.instance.momentDissReason.addAll(settings.momentDiss)
        }
        if (settings.report != null && settings.report.isNotEmpty()) {
            SimpleApp.instance.reportReasons.clear()
            for (r in settings.report) {
                // Server report reasons get the isReport flag here before they are stored.
                r.isReport = true
            }
            SimpleApp.instance.reportReasons.addAll(settings.report)
        }
        SimpleApp.instance.momentTopic = settings.momentTopic
    }
}
