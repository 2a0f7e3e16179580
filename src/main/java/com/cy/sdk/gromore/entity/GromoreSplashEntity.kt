/*
 * Shows an LGAd splash in the host's container. Its show, click and close callbacks are relayed to
 * ISplashAdListener, and exposure is marked on show.
 */
package com.cy.sdk.gromore.entity

import android.view.ViewGroup
import com.cy.common.base.creative.AbsAdEntity
import com.cy.common.base.creative.splash.ISplashEntity
import com.cy.common.base.load.ISplashAdListener
import com.cy.common.base.load.fetcher.FetcherLoadParam
import com.ss.union.game.sdk.ad.LGAd

/**
 * A GroMore splash ad; a vertical one fills the screen.
 */
class GromoreSplashEntity(param: FetcherLoadParam, private val lgAd: LGAd) :
    AbsAdEntity(param, lgAd.price, lgAd.requestId), ISplashEntity {

    override fun show(container: ViewGroup, listener: ISplashAdListener) {
        val ad = this
        lgAd.showSplash(container, object : LGAd.SplashListener {
            override fun onShow() {
                markExposed()
                listener.onAdShow(ad)
            }

            override fun onClick() {
                listener.onAdClick(ad)
            }

            override fun onClose() {
                // The close reason is always the literal "close", whatever ended the splash.
                listener.onAdClose("close")
            }
        })
        // Sent right after showSplash is called. The flag is true when the ad is at least as tall
        // as wide, so 1080x1920 and a square both give true, while 1920x1080 gives false.
        listener.onAdRender(ad, lgAd.height >= lgAd.width)
    }

    override fun onDestroy() {
        lgAd.destroy()
    }
}
