/*
 * Reads the display size in pixels from a context's resources.
 */
package com.cy.common.base.util

import android.content.Context

/**
 * Each call reads the current metrics; nothing is cached.
 */
class Device {
    companion object {
        /** the display's width in px */
        fun displayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        /** the display's height in px */
        fun displayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
    }
}
