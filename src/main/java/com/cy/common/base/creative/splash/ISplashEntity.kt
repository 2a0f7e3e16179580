package com.cy.common.base.creative.splash

import android.view.ViewGroup
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.load.ISplashAdListener

/**
 * A splash ad.
 */
interface ISplashEntity : IAdEntity {
    /** draws the ad into container; listener hears render, show, click and close */
    fun show(container: ViewGroup, listener: ISplashAdListener)
}
