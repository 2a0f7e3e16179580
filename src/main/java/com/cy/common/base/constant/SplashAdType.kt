package com.cy.common.base.constant

/**
 * Schedule ad types of splash ads.
 */
object SplashAdType {
    const val SPLASH = "splash"

    fun isSplash(adType: String?): Boolean = adType == SPLASH
}
