/*
 * Adapts a template-render ad entity from the CY ad library to the plugin's
 * ISspTemplateRenderEntity interface. Most properties are live pass-throughs to the wrapped ad, so
 * a write through this wrapper changes the ad, and a later read sees that change. render hands the
 * wrapped ad two adapter listeners that forward its render and video events to the plugin
 * listeners. Wherever a callback carries the ad itself, the adapters substitute this wrapper for
 * the library entity.
 */
package com.torbedor.ad.plugin.ssp_sdk.entity

import android.view.View
import com.cy.common.base.constant.SDK
import com.cy.common.base.creative.reward.IVideoAdListener
import com.cy.common.base.creative.templaterender.ITemplateRenderAdListener
import com.cy.common.base.creative.templaterender.ITemplateRenderEntity
import com.torbedor.ad.plugin.ssp.base.entity.AppInfo
import com.torbedor.ad.plugin.ssp.base.entity.ISspTemplateRenderEntity
import com.torbedor.ad.plugin.ssp.base.listener.ISspTemplateRenderAdListener
import com.torbedor.ad.plugin.ssp.base.listener.ISspVideoAdListener

/**
 * `ad` is a var, so replacing it redirects every delegated property and call to the new entity,
 * including the isGdt and isBaidu checks.
 */
class CYSspTemplateRenderEntity(override var ad: ITemplateRenderEntity) :
    ISspTemplateRenderEntity<ITemplateRenderEntity> {

    override var scheduleId: Int
        get() = ad.scheduleId
        set(scheduleId) {
            ad.scheduleId = scheduleId
        }

    override var codeId: String
        get() = ad.codeId
        set(codeId) {
            ad.codeId = codeId
        }

    override var adSource: String
        get() = ad.adSource
        set(adSource) {
            ad.adSource = adSource
        }

    /**
     * Always null here, so this entity supplies no app details.
     */
    override val appInfo: AppInfo?
        get() = null

    /**
     * Computed on each read from adSource, so it follows any later change made through the setter;
     * isBaidu works the same way against SDK.BD.
     */
    override val isGdt: Boolean
        get() = adSource == SDK.GDT.source
    override val isBaidu: Boolean
        get() = adSource == SDK.BD.source

    override var exposePos: String?
        get() = ad.exposePos
        set(exposePos) {
            ad.exposePos = exposePos
        }

    override fun setClickTypeByCtr() {
        // Sends the fixed click type 3 to the wrapped ad for reporting.
        ad.setClickTypeForReport(3)
    }

    override fun clickAppInfoByType(appInfo: AppInfo, clickType: AppInfo.ClickType) {
    }

    override var isShakeAd: Boolean
        get() = ad.isShakeAd
        set(value) {
            ad.isShakeAd = value
        }

    override fun onAdClickByClose(ad: ITemplateRenderEntity) {
    }

    override fun onDestroy() {
        ad.onDestroy()
    }

    override val price: Double
        get() = ad.price

    override fun setExtraParamString(param: String, value: String) {
        ad.setExtraParamString(param, value)
    }

    override fun setVideoSoundEnable(enable: Boolean) {
        super.setVideoSoundEnable(enable)
    }

    /**
     * Both listeners may be null. The wrapped ad still receives non-null adapters, and the safe
     * calls drop each event instead of failing.
     */
    override fun render(
        listener: ISspTemplateRenderAdListener?,
        videoListener: ISspVideoAdListener<ISspTemplateRenderEntity<*>>?
    ) {
        // Render callbacks are forwarded with their arguments unchanged, so view, type and size
        // come straight from the wrapped ad.
        ad.render(object : ITemplateRenderAdListener {
            override fun onAdShow(view: View?, type: Int?) {
                listener?.onAdShow(view, type)
            }

            override fun onAdClick(view: View?, type: Int?) {
                listener?.onAdClick(view, type)
            }

            override fun onAdClose(view: View?) {
                listener?.onAdClose(view)
            }

            override fun onRenderFail(adFrom: String, code: Int, msg: String) {
                listener?.onRenderFail(adFrom, code, msg)
            }

            override fun onRenderSuccess(
                adFrom: String,
                view: View,
                width: Float,
                height: Float
            ) {
                listener?.onRenderSuccess(adFrom, view, width, height)
            }

        }, object : IVideoAdListener<ITemplateRenderEntity> {
            // The library passes its own entity, which is ignored. The plugin listener gets this
            // wrapper instead, so it sees the same object it asked to render.
            override fun onVideoAdStartPlay(ad: ITemplateRenderEntity) {
                videoListener?.onVideoAdStartPlay(this@CYSspTemplateRenderEntity)
            }

            override fun onVideoAdPaused(ad: ITemplateRenderEntity) {
                videoListener?.onVideoAdPaused(this@CYSspTemplateRenderEntity)
            }

            override fun onVideoAdContinuePlay(ad: ITemplateRenderEntity) {
                videoListener?.onVideoAdContinuePlay(this@CYSspTemplateRenderEntity)
            }

            override fun onVideoAdLoaded(ad: ITemplateRenderEntity) {
                videoListener?.onVideoAdLoaded(this@CYSspTemplateRenderEntity)
            }

            // Retry, error and progress events carry no ad, so they pass through as they are; for
            // example, a current of 3000 and a duration of 15000 arrive unchanged.
            override fun onVideoClickRetry() {
                videoListener?.onVideoClickRetry()
            }

            override fun onVideoError(code: Int, msg: String?) {
                videoListener?.onVideoError(code, msg)
            }

            override fun onProgressUpdate(
                current: Long,
                duration: Long
            ) {
                videoListener?.onProgressUpdate(current, duration)
            }

            override fun onVideoAdComplete(ad: ITemplateRenderEntity) {
                videoListener?.onVideoAdComplete(this@CYSspTemplateRenderEntity)
            }
        })
    }
}
