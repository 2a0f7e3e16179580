package com.cy.library.util

import android.graphics.drawable.GradientDrawable

object ShapeUtil {

    /** a rectangle of the colour with cornerRadius px corners */
    @JvmStatic
    fun createRoundedRectShape(cornerRadius: Int, color: Int): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        this.cornerRadius = cornerRadius.toFloat()
        setColor(color)
    }

    /** a rectangle shading from startColor at the top to endColor at the bottom */
    @JvmStatic
    fun createGradientShapeTop2Bottom(startColor: Int, endColor: Int): GradientDrawable =
        GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startColor, endColor))
}
