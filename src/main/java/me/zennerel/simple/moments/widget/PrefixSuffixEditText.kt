/*
 * A plain AppCompatEditText subclass with no behaviour of its own: each of its three constructors
 * hands its arguments straight to the matching superclass constructor, so both code and layout
 * inflation can build it.
 */
package me.zennerel.simple.moments.widget

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * An EditText whose paint and hint colour feed the prefix/suffix text drawables
 * (app.moments.ui2.PrefixTextDrawableFactory, HintPaintFactory).
 */
class PrefixSuffixEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
