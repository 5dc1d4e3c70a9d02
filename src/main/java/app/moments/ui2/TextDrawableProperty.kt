/*
 * Observable delegate for TextDrawable.text: after each assignment it resets the drawable's bounds
 * to its new intrinsic size and invalidates it so that it redraws.
 */
package app.moments.ui2

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TextDrawableProperty(private val initialValue: String, value: String, private val drawable: TextDrawable) : ObservableProperty<String>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.invalidateSelf()
    }
}
