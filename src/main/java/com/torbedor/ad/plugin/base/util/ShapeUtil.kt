/*
 * Builds GradientDrawable backgrounds in code: a solid rounded rectangle, or a two-color gradient
 * running from top to bottom. JvmName lets Java callers reach these as static ShapeUtil methods.
 */
@file:JvmName("ShapeUtil")

package com.torbedor.ad.plugin.base.util

import android.graphics.drawable.GradientDrawable

import androidx.annotation.ColorInt

fun createRoundedRectShape(cornerRadius: Int, @ColorInt backgroundColor: Int): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    // GradientDrawable reads this as pixels, so 8 gives an 8px radius at every density.
    drawable.cornerRadius = cornerRadius.toFloat()
    drawable.setColor(backgroundColor)
    return drawable
}

fun createGradientShapeTop2Bottom(@ColorInt startColor: Int, @ColorInt endColor: Int): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    // The first color is drawn at the top edge and the second at the bottom, following the
    // orientation set next.
    drawable.colors = intArrayOf(startColor, endColor)
    drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
    return drawable
}
