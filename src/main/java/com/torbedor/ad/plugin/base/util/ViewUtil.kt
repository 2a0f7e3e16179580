/*
 * Small view helpers, exposed to Java callers as ViewUtil. The three visibility functions all pass
 * their varargs into one private loop that sets the same visibility on each non-null view.
 * removeViewFromParent detaches a view only when its parent is a ViewGroup. The two StaticLayout
 * builders lay out a TextView's current text at a given pixel width: one uses the builder and the
 * other the deprecated constructor, and both copy the view's paint, line spacing and font padding.
 */
@file:JvmName("ViewUtil")

package com.torbedor.ad.plugin.base.util

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

fun visibleView(vararg view: View?) {
    changeViewVisibilities(view, View.VISIBLE)
}

fun goneView(vararg view: View?) {
    changeViewVisibilities(view, View.GONE)
}

fun invisibleView(vararg view: View?) {
    changeViewVisibilities(view, View.INVISIBLE)
}

/**
 * Null entries are skipped, so callers can pass views that may be absent, and an empty array
 * changes nothing.
 */
private fun changeViewVisibilities(view: Array<out View?>?, visibility: Int) {
    if (view == null) {
        return
    }
    for (i in view.indices) {
        if (view[i] != null) {
            view[i]!!.visibility = visibility
        }
    }
}

fun removeViewFromParent(view: View?) {
    if (view == null) return
    val parent = view.parent
    if (parent is ViewGroup) {
        parent.removeView(view)
    }
}

/**
 * The text view's text laid out at width px (API 23+); null for no width.
 */
fun getStaticLayout23(textView: TextView, width: Int): StaticLayout? {
    // A zero or negative width returns null before any layout is built, so width 0 gives null
    // rather than a layout.
    if (width <= 0) return null
    val text = textView.text
    return StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, width)
        .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
        .setIncludePad(textView.includeFontPadding)
        .build()
}

/**
 * As getStaticLayout23, before API 23.
 */
@Suppress("DEPRECATION")
fun getStaticLayout(textView: TextView, width: Int): StaticLayout? {
    if (width <= 0) return null
    return StaticLayout(
        textView.text, textView.paint, width, Layout.Alignment.ALIGN_NORMAL,
        textView.lineSpacingMultiplier, textView.lineSpacingExtra, textView.includeFontPadding
    )
}
