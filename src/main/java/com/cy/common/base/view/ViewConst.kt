/*
 * Converts fixed dp sizes to pixels using the plug-in context's display density. The density is
 * read again on every access, so nothing is cached.
 */
package com.cy.common.base.view

import com.cy.common.base.context.APPContext

/**
 * Sizes of the SDK's views, in px for the plug-in's display.
 */
object ViewConst {

    /**
     * Adding 0.5 rounds to the nearest pixel. At density 2.75, 8 dp is 22 px (22 + 0.5 truncated)
     * and 10 dp is 28 px (27.5 + 0.5).
     */
    private fun dp(value: Int): Int =
        (value * APPContext.pluginContext.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    val dp_8: Int
        get() = dp(8)

    @JvmStatic
    val dp_10: Int
        get() = dp(10)

    @JvmStatic
    val dp_12: Int
        get() = dp(12)

    @JvmStatic
    val dp_14: Int
        get() = dp(14)

    @JvmStatic
    val dp_16: Int
        get() = dp(16)

    @JvmStatic
    val dp_18: Int
        get() = dp(18)

    @JvmStatic
    val dp_24: Int
        get() = dp(24)

    @JvmStatic
    val dp_28: Int
        get() = dp(28)

    @JvmStatic
    val dp_30: Int
        get() = dp(30)

    @JvmStatic
    val dp_36: Int
        get() = dp(36)

    @JvmStatic
    val dp_42: Int
        get() = dp(42)

    @JvmStatic
    val dp_44: Int
        get() = dp(44)

    @JvmStatic
    val dp_105: Int
        get() = dp(105)

    @JvmStatic
    val dp_160: Int
        get() = dp(160)

    @JvmStatic
    val dp_183: Int
        get() = dp(183)

    @JvmStatic
    val dp_199: Int
        get() = dp(199)

    @JvmStatic
    val dp_220: Int
        get() = dp(220)

    @JvmStatic
    val dp_230: Int
        get() = dp(230)

    @JvmStatic
    val dp_328: Int
        get() = dp(328)
}
