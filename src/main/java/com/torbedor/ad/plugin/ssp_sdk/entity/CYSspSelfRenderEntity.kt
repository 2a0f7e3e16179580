/*
 * Wraps an SDK self-render ad entity so it can be used through the ISspSelfRenderEntity interface.
 * Most getters, properties and lifecycle calls read or write the wrapped `ad` when called and keep
 * no copy of their own. getAdStyle turns the SDK's numeric image mode into an AdStyle.
 * registerViewForInteraction and setSelfRenderViewBinder place small adapter objects between the
 * SDK and the caller's listeners or binder. Each callback hands on this wrapper instead of the SDK
 * entity.
 */
package com.torbedor.ad.plugin.ssp_sdk.entity

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cy.common.base.constant.SDK
import com.cy.common.base.creative.reward.IVideoAdListener
import com.cy.common.base.creative.selfrender.ISelfRenderEntity
import com.cy.common.base.creative.selfrender.ISelfRenderInteractionListener
import com.cy.common.base.creative.selfrender.ISelfRenderViewBinder
import com.torbedor.ad.plugin.ssp.base.entity.AdStyle
import com.torbedor.ad.plugin.ssp.base.entity.AppInfo
import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity
import com.torbedor.ad.plugin.ssp.base.listener.ISspSelfRenderInteractionListener
import com.torbedor.ad.plugin.ssp.base.listener.ISspVideoAdListener
import com.torbedor.utils.LOG

/**
 * `ad` is a var, and every member reads it when called, so assigning a new entity sends all later
 * calls to that entity.
 */
class CYSspSelfRenderEntity(override var ad: ISelfRenderEntity) : ISspSelfRenderEntity<ISelfRenderEntity> {

    private val TAG = "CYSspSelfRenderEntity"

    override fun getTitle(): String? {
        return ad.title
    }

    override fun getDesc(): String? {
        return ad.desc
    }

    override fun getCreativeText(): String? {
        return ad.creativeText
    }

    override fun getSelfRenderBtnText(): String? {
        return ad.selfRenderBtnText
    }

    override fun getImageUrl(): String? {
        return ad.imageUrl
    }

    override fun getImageUrlList(): List<String>? {
        return ad.imageUrlList
    }

    override fun getImageMode(): Int {
        return ad.imageMode
    }

    override fun getAdLogo(): Int? {
        return ad.adLogo
    }

    override fun getLogoUrl(): String? {
        return ad.logoUrl
    }

    override fun getIconUrl(): String? {
        return ad.iconUrl
    }

    override fun getSDKViewGroup(context: Context?): ViewGroup? {
        // With a null context this returns null and never calls the SDK, while getVideoView below
        // passes a null context on unchanged.
        return context?.let { ad.getSDKViewGroup(it) }
    }

    override val isDownLoadAd: Boolean get() {
        return ad.isDownLoadAd
    }

    override val isVideoAd: Boolean get() {
        return ad.isVideoAd
    }

    override fun getVideoView(context: Context?): View? {
        return ad.getVideoView(context)
    }

    override fun getAdStyle(): AdStyle? {
        // For modes 100, 105 and 108 the aspect ratio decides the style. For example, height 1280
        // and width 720 give VERTICAL_IMG, while 720 by 720 gives SINGLE_IMG because only a
        // strictly greater height counts as vertical. Mode 112 without live data becomes
        // VERTICAL_IMG. Any mode not listed, such as 109, falls through to UNKNOW.
        when (ad.imageMode) {
            100, 105, 108 -> //宽>高,横版,高==宽,横版
                return if (ad.height > ad.width) AdStyle.VERTICAL_IMG else AdStyle.SINGLE_IMG
            101 -> return AdStyle.GROUP_IMG //多图
            102, 104, 107 -> return AdStyle.SINGLE_IMG //横版视频
            103, 106 -> return AdStyle.VERTICAL_IMG //竖版视频
            112 -> return if (ad.liveAdData != null) AdStyle.LIVE else AdStyle.VERTICAL_IMG//直播
        }
        return AdStyle.UNKNOW
    }

    override fun getShakeView(context: Context?, width: Int, height: Int): View? {
        // A null context gives null without asking the SDK for a shake view.
        return context?.let { ad.getShakeView(it, width, height) }
    }

    override fun registerAdViewBeforeAddView(
        context: Context,
        data: ISelfRenderEntity?,
        creativeViewList: List<View>
    ) {
        // Uses the interface default. Nothing is forwarded to the wrapped `ad` here.
        super.registerAdViewBeforeAddView(context, data, creativeViewList)
    }

    override fun registerViewForInteraction(
        activity: Activity?,
        container: ViewGroup?,
        clickViews: List<View>?,
        creativeViewList: List<View>?,
        listener: ISspSelfRenderInteractionListener?,
        videoListener: ISspVideoAdListener<ISspSelfRenderEntity<*>>?
    ) {
        // Callers must pass a non-null activity, container and clickViews, or `!!` throws
        // NullPointerException before the SDK is reached. creativeViewList may be null and is
        // passed through as it is.
        ad.registerViewForInteraction(
            activity!!, container!!, clickViews!!, creativeViewList,
            object : ISelfRenderInteractionListener {
                // The SDK's `ad` parameter shadows the field and is ignored. The caller's listener
                // gets this wrapper, so it only ever sees ISspSelfRenderEntity. A null listener
                // means click, show and error events are dropped.
                override fun onAdClick(view: View?, ad: ISelfRenderEntity) {
                    listener?.onAdClick(view, this@CYSspSelfRenderEntity)
                }

                override fun onAdShow(ad: ISelfRenderEntity) {
                    listener?.onAdShow(this@CYSspSelfRenderEntity)
                }

                override fun onAdCreativeClick(view: View?, ad: ISelfRenderEntity) {
                    listener?.onAdCreativeClick(view, this@CYSspSelfRenderEntity)
                }

                // Error code and message reach the listener unchanged, with no mapping between the
                // SDK's codes and the caller's.
                override fun onAdError(code: Int, errorMsg: String?) {
                    listener?.onAdError(code, errorMsg)
                }
            },
            object : IVideoAdListener<ISelfRenderEntity> {
                // Every video event that carries an entity is re-addressed to this wrapper, in the
                // same way as the interaction listener above. A null videoListener drops them.
                override fun onVideoAdStartPlay(ad: ISelfRenderEntity) {
                    videoListener?.onVideoAdStartPlay(this@CYSspSelfRenderEntity)
                }

                override fun onVideoAdComplete(ad: ISelfRenderEntity) {
                    videoListener?.onVideoAdComplete(this@CYSspSelfRenderEntity)
                }

                override fun onVideoError(code: Int, errorMsg: String?) {
                    videoListener?.onVideoError(code, errorMsg)
                }

                // Both values are forwarded as the SDK reports them, with no unit conversion.
                override fun onProgressUpdate(percent: Long, duration: Long) {
                    videoListener?.onProgressUpdate(percent, duration)
                }

                override fun onVideoAdPaused(ad: ISelfRenderEntity) {
                    videoListener?.onVideoAdPaused(this@CYSspSelfRenderEntity)
                }

                override fun onVideoAdContinuePlay(ad: ISelfRenderEntity) {
                    videoListener?.onVideoAdContinuePlay(this@CYSspSelfRenderEntity)
                }

                override fun onVideoClickRetry() {
                    videoListener?.onVideoClickRetry()
                }

                override fun onVideoAdLoaded(ad: ISelfRenderEntity) {
                    videoListener?.onVideoAdLoaded(this@CYSspSelfRenderEntity)
                }
            })
    }

    override fun onResume() {
        ad.onResume()
    }

    override fun onPause() {
        ad.onPause()
    }

    override fun onVideoResume() {
        ad.onVideoResume()
    }

    override fun onVideoPause() {
        ad.onVideoPause()
    }

    /**
     * scheduleId, codeId and adSource below are stored only on the wrapped entity, so a write here
     * is visible to anything else holding that entity.
     */
    override var scheduleId: Int get() {
        return ad.scheduleId
    }

        set(value) {
        ad.scheduleId = value
    }


    override var codeId: String get() {
        return ad.codeId
    }

        set(value) {
        ad.codeId = value
    }

    override var adSource: String get() {
        return ad.adSource
    }

        set(value) {
        ad.adSource = value
    }

    /**
     * isGdt and isBaidu are worked out from adSource on every read, so changing adSource changes
     * their result at once.
     */
    override val isGdt: Boolean get() {
        return adSource == SDK.GDT.source
    }

    override val isBaidu: Boolean get() {
        return adSource == SDK.BD.source
    }

    override var exposePos: String? get() {
        return ad.exposePos
    }

        set(value) {
        ad.exposePos = value
    }

    //报告使用
    override fun setClickTypeByCtr() {
        ad.setClickTypeForReport(3)
    }

    override fun clickAppInfoByType(appInfo: AppInfo, clickType: AppInfo.ClickType) {

    }

    override var isShakeAd: Boolean get() {
        return ad.isShakeAd
    }

        set(value) {
        ad.isShakeAd = value
    }

    override val appInfo: AppInfo? get() {
        return null
    }

    override fun setVideoSoundEnable(enable: Boolean) {
        LOG.I(TAG, "setVideoSoundEnable:$enable")
        // The flag is inverted: enable = true sets isSoundMute to false, and enable = false mutes
        // the video.
        ad.isSoundMute = !enable
    }

    override fun onDestroy() {
        ad.onDestroy()
    }

    override val price: Double get() {
        return ad.price
    }

    override fun setExtraParamString(param: String, value: String) {
        ad.setExtraParamString(param, value)
    }

    override fun onAdClickByClose(ad: ISelfRenderEntity) {
    }


    override fun isRegisterAdBeforeAddView(): Boolean {
        // True if either the SDK entity or the interface default asks for registration before
        // adding the view. The default is consulted only when the SDK flag is false.
        return ad.isRegisterAdBeforeAddView || super.isRegisterAdBeforeAddView()
    }

    override fun setSelfRenderViewBinder(viewBinder: ISspSelfRenderEntity.IViewBinder?) {
        // A null binder also clears any binder set earlier on the SDK entity.
        if (viewBinder == null) {
            ad.viewBinder = null
        } else {
            // The adapter keeps the caller's binder and asks it for each layout or view id only
            // when the SDK calls. Ids are therefore read lazily and never cached here.
            ad.viewBinder = object : ISelfRenderViewBinder {
                override fun getLayoutId(): Int {
                    return viewBinder.getLayoutId()
                }

                override fun getTitleId(): Int {
                    return viewBinder.getTitleId()
                }

                override fun getDescriptionTextId(): Int {
                    return viewBinder.getDescriptionTextId()
                }

                override fun getSourceId(): Int {
                    return viewBinder.getSourceId()
                }

                override fun getCallToActionId(): Int {
                    return viewBinder.getCallToActionId()
                }

                override fun getIconImageId(): Int {
                    return viewBinder.getIconImageId()
                }

                override fun getMainImageId(): Int {
                    return viewBinder.getMainImageId()
                }

                override fun getLogoLayoutId(): Int {
                    return viewBinder.getLogoLayoutId()
                }
            }
        }
    }

    override fun setCTRViewShowStatus(status: Boolean) {
        // Uses the interface default and does not pass the status on to the wrapped `ad`.
        super.setCTRViewShowStatus(status)
    }

    override fun autoPlayVideo(sspVideoAdListener: ISspVideoAdListener<ISspSelfRenderEntity<*>>?) {
    }
}
