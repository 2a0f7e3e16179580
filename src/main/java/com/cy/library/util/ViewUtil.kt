package com.cy.library.util

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object ViewUtil {

    @JvmStatic
    fun removeViewFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /** the text view's text laid out at width px (API 23+); null for no width */
    @JvmStatic
    fun getStaticLayout23(textView: TextView, width: Int): StaticLayout? {
        if (width <= 0) return null
        val text = textView.text
        return StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, width)
            .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
            .setIncludePad(textView.includeFontPadding)
            .build()
    }

    /** as getStaticLayout23, before API 23 */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getStaticLayout(textView: TextView, width: Int): StaticLayout? {
        if (width <= 0) return null
        return StaticLayout(
            textView.text, textView.paint, width, Layout.Alignment.ALIGN_NORMAL,
            textView.lineSpacingMultiplier, textView.lineSpacingExtra, textView.includeFontPadding
        )
    }
}
