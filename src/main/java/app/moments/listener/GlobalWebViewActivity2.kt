package app.moments.listener

/**
 * The moments code's name for the app's web page screen (extras "url", "title").
 */
typealias GlobalWebViewActivity2 = me.zennerel.simple.h5.activity.GlobalWebViewActivity
