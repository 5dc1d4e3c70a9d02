/*
 * Applies the page-supplied title to the activity on the UI thread. WebActivity.setTitle sends it
 * to the toolbar's title view.
 */
package app.web.bridge

internal class SetTitleBlock(val title: String?) : (WebActivity) -> Unit {

    override fun invoke(activity: WebActivity) {
        activity.title = title
    }

}
