/*
 * Forwards each emitted click to the grid adapter with the position fixed at construction.
 */
package app.moments.adapter

import io.reactivex.functions.Consumer

class ImageClickConsumer(private val imageGrid: ImageGridAdapter, private val position: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        imageGrid.onImageClicked(position)
    }
}
