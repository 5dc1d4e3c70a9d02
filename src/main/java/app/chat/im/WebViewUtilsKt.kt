/*
 * WebView and Activity extensions. setupWithSettings turns off caching, enables JavaScript and DOM
 * storage and fits pages to the view. layoutFullScreenSupport colors the status bar and lets
 * content draw under it, on Lollipop and later.
 */
package app.chat.im

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import me.zennerel.simple.R

@SuppressLint("SetJavaScriptEnabled")
fun WebView.setupWithSettings() {
    settings.apply {
        cacheMode = WebSettings.LOAD_NO_CACHE
        useWideViewPort = true
        loadWithOverviewMode = true
        javaScriptEnabled = true
        domStorageEnabled = true
        // Compatibility mode lets an HTTPS page load some insecure content. The setting exists
        // only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }
}

fun Activity.layoutFullScreenSupport(colorRes: Int = R.color.app_bg) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window?.statusBarColor = ContextCompat.getColor(this, colorRes)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
