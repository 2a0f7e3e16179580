@file:JvmName("ViewUtil")

package com.torbedor.ad.plugin.base.util

import android.view.View
import android.view.ViewGroup

/**
 * Null entries in the vararg are skipped, so callers can pass views that may not exist.
 */
fun visibleView(vararg view: View?) {
    changeViewVisibilities(view, View.VISIBLE)
}

fun goneView(vararg view: View?) {
    changeViewVisibilities(view, View.GONE)
}

fun invisibleView(vararg view: View?) {
    changeViewVisibilities(view, View.INVISIBLE)
}

private fun changeViewVisibilities(view: Array<out View?>?, visibility: Int) {
    // A Java caller can pass a null array.
    if (view == null) {
        return
    }
    for (i in view.indices) {
        if (view[i] != null) {
            view[i]!!.visibility = visibility
        }
    }
}

/**
 * Does nothing when the view has no parent or its parent is not a ViewGroup.
 */
fun removeViewFromParent(view: View?) {
    if (view == null) return
    val parent = view.parent
    if (parent is ViewGroup) {
        parent.removeView(view)
    }
}
