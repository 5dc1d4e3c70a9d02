/*
 * An AppCompatImageView subclass that adds nothing: its three constructors forward to the
 * superclass ones, so it can be made in code or inflated from XML, with or without a style
 * attribute.
 */
package me.zennerel.simple.moments.widget

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * The image view of the full-screen image pager.
 */
class TouchImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
