// Stand-in for the host app's Kotlin extensions (com.torbedor.utils.extension): dp to px, gone.
package com.torbedor.utils.extension

import android.content.res.Resources
import android.util.TypedValue
import android.view.View

fun Number.dpToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

fun View.gone() {
    visibility = View.GONE
}
