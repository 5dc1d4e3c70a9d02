/*
 * Keeps cookies in memory, keyed by host name. Every cookie from a response is appended to that
 * host's list, and later requests to the host get the whole list back.
 */
package app.network.api

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class HostCookieJar : CookieJar {
    private val cookiesByHost = HashMap<String, ArrayList<Cookie>>()
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (cookiesByHost[url.host()] == null) {
            cookiesByHost.put(url.host(), ArrayList<Cookie>())
        }
        // Cookies are appended, not merged, so a cookie with the same name sent again is stored a
        // second time.
        cookiesByHost[url.host()]?.addAll(cookies)
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookiesByHost[url.host()] ?: ArrayList()
    }
}
