/*
 * Clips the layout's children to a rounded rectangle the size of the view, using the radius set in
 * setRadio.
 */
package com.cy.common.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout whose children are clipped to its rounded corners.
 */
class RoundRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private var radius = 0f
    private val path = Path()

    /** the corner radius in px */
    fun setRadio(radius: Int) {
        this.radius = radius.toFloat()
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // A radius of zero or less draws the children unclipped.
        if (radius <= 0) {
            super.dispatchDraw(canvas)
            return
        }
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        // save and restore keep the clip to the children, so drawing after dispatchDraw is not
        // clipped. The background is drawn before this step, so it is never clipped.
        canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
