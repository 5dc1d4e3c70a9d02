/*
 * Lets an implementer such as WebActivity supply its base Glide options; by default these are the
 * shared placeholder options.
 */
package app.web.bridge

import com.bumptech.glide.request.RequestOptions

interface ImageOptionsProvider {

    fun getRequestOptions(): RequestOptions = getPlaceholderOptions()

}
