/*
 * Handles the result of the startup config request as an RxJava observer. On success the raw JSON
 * is cached in preferences under "serviceContact", any httpServers it lists are added to the app's
 * server list, and the presenter continues startup with checkAgreementAndStart. On error it
 * switches to another root URL from the app's rootIPBackup list and asks the presenter to
 * fetchConfig again. When that list is empty it first refills it from the cached JSON. If no other
 * URL remains, startup continues without new config.
 */
package app.ui.presenter

import app.chat.im.PreferenceHelper
import app.network.api.ApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.userinfo.model.ServiceContactList
import org.json.JSONObject
import java.util.Random

class ConfigObserver(private val helper: LaunchPresenter) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: JSONObject) {
        val app = SimpleApp.instance
        // Saved before parsing, so a later onError can still read rootIPBackup from it even if
        // parsing here fails.
        PreferenceHelper.putString(app, "serviceContact", t.toString())
        try {
            // 更新服务器列表
            val contactList: ServiceContactList = JSON.parseObject(t.toString(), ServiceContactList::class.java)
            if (contactList.httpServers != null && !contactList.httpServers.isEmpty()) {
                SimpleApp.instance.httpServers.addAll(contactList.httpServers)
                ApiClient.useRandomServer()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // 继续App
        helper.checkAgreementAndStart()
    }

    override fun onComplete() {}

    override fun onError(t: Throwable) {
        // 从本地获取备份服务器
        val servers = SimpleApp.instance.rootIPBackup
        // The cached JSON is read only when the backup list is empty.
        if (servers.isEmpty()) {
            val json = PreferenceHelper.getString(SimpleApp.instance, "serviceContact", "")
            if (json != null && !json.isEmpty()) {
                try {
                    val contactList = JSON.parseObject(json, ServiceContactList::class.java)
                    if (contactList != null && contactList.rootIPBackup != null && !contactList.rootIPBackup.isEmpty()) {
                        servers.addAll(contactList.rootIPBackup)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        // 剔除正在使用中的Root路由
        servers.remove(ApiClient.rootUrl)

        // Example: with backups [A, B] and A as rootUrl, A is removed, so B becomes both rootUrl
        // and base URL and the config is fetched again.
        if (!servers.isEmpty()) {
            val index = Random().nextInt(servers.size)
            ApiClient.rootUrl = servers[index]
            ApiClient.setBaseUrl(servers[index])
            helper.fetchConfig()
        } else {
            helper.checkAgreementAndStart()
        }
    }
}
