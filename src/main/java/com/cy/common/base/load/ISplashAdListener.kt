/*
 * Follows one splash ad through render, show and click to close, or reports that it failed.
 */
package com.cy.common.base.load

import com.cy.common.base.constant.Error
import com.cy.common.base.creative.IAdEntity

interface ISplashAdListener {
    /** the ad is drawn into the container; isFullScreen: it fills it */
    fun onAdRender(adEntity: IAdEntity, isFullScreen: Boolean)

    fun onAdShow(adEntity: IAdEntity)

    fun onAdClick(adEntity: IAdEntity)

    fun onAdClose(reason: String)

    fun onFail(error: Error)
}
