/*
 * Decodes image resources scaled down toward a requested size. One pass reads only the dimensions,
 * and a second pass decodes the pixels at the chosen power-of-two sample size.
 */
package com.cy.library.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ResourceUtil {

    /**
     * Decodes a bitmap resource at the largest power-of-two reduction that stays at least
     * reqWidth x reqHeight; null when it is no bitmap.
     */
    @JvmStatic
    fun decodeSampledBitmapFromResource(res: Resources, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, resId, options)
        var sampleSize = 1
        // Both sides must still meet the request after halving. For example, 1000x800 with a
        // request of 200x200 goes 1→2 (500x400), then 2→4 (250x200), then 125x100 fails, so the
        // sample size is 4.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeResource(res, resId, options)
    }
}
