/*
 * Adapts the CYAdSDK ad library to the plugin's ISspAdapter contract, passing initialization,
 * strategy loading, OAID and show checks straight to CYAdSDK. createAdLoader returns a loader that
 * turns each request into a FlowLoadParam and wraps returned SDK entities in the plugin's CYSsp
 * entity types. onAdClick and onAdShow keep click and show counters, keyed by ad code id, in
 * CYAdIdSp. The remaining overrides hand out CY strategy objects or return fixed results.
 */
package com.torbedor.ad.plugin.ssp_sdk

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import com.cy.business.incentive.datebase.CTRDatabaseUtil
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.selfrender.ISelfRenderEntity
import com.cy.common.base.creative.templaterender.ITemplateRenderEntity
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.load.FlowLoadParam
import com.cy.common.base.load.IAdLoad
import com.cy.common.base.load.LoadMode
import com.cy.common.base.load.IAdLoadListener as CYAdLoadListener
import com.torbedor.ad.plugin.base.app.config.AppConfigManager
import com.torbedor.ad.plugin.base.sdk.listener.LoadError
import com.torbedor.ad.plugin.base.ssp.ISspAdapter
import com.torbedor.ad.plugin.base.util.DebugUtil
import com.torbedor.ad.plugin.scene.strategy.reward_video.IRewardVideoStrategy
import com.torbedor.ad.plugin.scene.strategy.short_video.bottom_banner.IBottomBannerStrategy
import com.torbedor.ad.plugin.scene.strategy.short_video.middle_episode.IMiddleEpisodeStrategy
import com.torbedor.ad.plugin.ssp.base.entity.ISspAdEntity
import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity
import com.torbedor.ad.plugin.ssp.base.listener.IAdLoadListener
import com.torbedor.ad.plugin.ssp.base.load.ISspAdLoader
import com.torbedor.ad.plugin.ssp_sdk.entity.CYSspSelfRenderEntity
import com.torbedor.ad.plugin.ssp_sdk.entity.CYSspTemplateRenderEntity
import com.torbedor.ad.plugin.ssp_sdk.init.SdkInitUtil
import com.torbedor.ad.plugin.ssp_sdk.sp.CYAdIdSp
import com.torbedor.ad.plugin.ssp_sdk.strategy.reward_video.CYRewardVideoStrategy
import com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.bottom_banner.CYBottomBannerStrategy
import com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.middle_episode.CYMiddleEpisodeStrategy
import com.torbedor.utils.LOG

object ChuanYueAdapter : ISspAdapter {
    /**
     * Set to true once loadAdStrategy has run and never reset within this object.
     */
    private var hasRequestAdStrategy = false
    const val TAG = "ChuanYueSdk"

    override fun initSdk(from: String?): Boolean {
        LOG.I(TAG, "init sdk, from:$from")
        // Hands setup to SdkInitUtil and returns true without checking any result from it.
        SdkInitUtil.initSdk()
        return true
    }

    override fun loadAdStrategy(from: String?) {
        CYAdSDK.loadStrategy(from)
        hasRequestAdStrategy = true
    }

    override fun loadAdStrategyExtra(from: String?, bundle: Bundle?) {
        // Only a non-empty "video_id" is copied from the bundle, so a null bundle or a missing or
        // empty id sends an empty map; for example, a bundle of {video_id:"", x:"1"} yields {}.
        val transBundle = HashMap<String, String>()
        if (null != bundle) {
            val videoId = bundle.getString("video_id", "")
            if (!TextUtils.isEmpty(videoId)) {
                transBundle["video_id"] = videoId
            }
        }
        CYAdSDK.loadStrategyExtra(from, transBundle)
    }

    override fun setOaid(oaid: String?) {
        CYAdSDK.setOaid(oaid)
    }

    override fun canShow(adPos: String?): Boolean {
        return CYAdSDK.canShow(adPos)
    }

    override fun createAdLoader(adPos: String, requestPos: String, activity: Activity): ISspAdLoader {
        // The loader keeps no state, so each call builds a new request only from the arguments
        // passed to that method.
        return object : ISspAdLoader {
            override fun loadSelfRenderAd(activity: Activity?, isPreLoad: Boolean, loadCount: Int, requestPos: String?, exposePos: String?, extraParam: Bundle?, adLoadListener: IAdLoadListener<List<ISspSelfRenderEntity<*>>>?): Boolean {
                val load: IAdLoad<List<ISelfRenderEntity>, CYAdLoadListener<List<ISelfRenderEntity>>>? = CYAdSDK.getSelfRenderLoad()
                // A preload uses LoadToCache, and any other request uses LoadToCacheToReturn.
                val loadMode = if (isPreLoad) LoadMode.LoadToCache else LoadMode.LoadToCacheToReturn
                // Callers must pass a non-null activity and requestPos, because these !! run
                // before the null-load check and throw NullPointerException rather than returning
                // false.
                val flowLoadParam = FlowLoadParam.Builder(loadMode)
                        .setContext(activity!!)
                        .setLoadCount(loadCount)
                        .setRequestPos(requestPos!!)
                        .setExposePos(exposePos)
                        .setExtraParam(extraParam)
                        .build()
                // When the SDK supplies no loader, the method returns false and never calls
                // adLoadListener.
                if (load == null) {
                    LOG.E(TAG, "MiddleEpisodeAd#tryLoadAdReal   load==null")
                    return false
                }
                // A return of true only means the request was handed to the SDK; results reach
                // adLoadListener through this callback, with the SDK error's code and message
                // copied into a LoadError.
                load.loadAd(flowLoadParam, object : CYAdLoadListener<List<ISelfRenderEntity>> {
                    override fun onFail(error: com.cy.common.base.constant.Error) {
                        adLoadListener?.onFail(LoadError(error.code, error.message))
                    }

                    override fun onAdFetched(adList: List<ISelfRenderEntity>) {
                        // Each SDK entity is wrapped one-to-one and keeps its order; with a null
                        // listener the result is dropped.
                        adLoadListener?.onAdFetched(adList.map { CYSspSelfRenderEntity(it) })
                    }

                })
                return true
            }

            override fun loadMixtureRenderAd(activity: Activity?, isPreLoad: Boolean, loadCount: Int, requestPos: String?, exposePos: String?, extraParam: Bundle?, adLoadListener: IAdLoadListener<List<ISspAdEntity<*>>>?): Boolean {
                // Same flow as loadSelfRenderAd, except the SDK can return a mix of self-render
                // and template entities.
                val load: IAdLoad<List<IAdEntity>, CYAdLoadListener<List<IAdEntity>>>? = CYAdSDK.getMixtureRenderLoad()
                val loadMode = if (isPreLoad) LoadMode.LoadToCache else LoadMode.LoadToCacheToReturn
                val flowLoadParam = FlowLoadParam.Builder(loadMode)
                        .setContext(activity!!)
                        .setLoadCount(loadCount)
                        .setRequestPos(requestPos!!)
                        .setExposePos(exposePos)
                        .setExtraParam(extraParam)
                        .build()
                if (load == null) {
                    LOG.E(TAG, "MiddleEpisodeAd#tryLoadAdReal   load==null")
                    return false
                }
                load.loadAd(flowLoadParam, object : CYAdLoadListener<List<IAdEntity>> {
                    override fun onFail(error: com.cy.common.base.constant.Error) {
                        adLoadListener?.onFail(LoadError(error.code, error.message))
                    }

                    override fun onAdFetched(adList: List<IAdEntity>) {
                        adLoadListener?.onAdFetched(adList.map {
                            // Self-render entities are checked first, so an entity implementing
                            // both interfaces becomes a CYSspSelfRenderEntity; unknown kinds map
                            // to null and are filtered out, so [self, template, other] yields two
                            // entries.
                            when (it) {
                                is ISelfRenderEntity -> {
                                    return@map CYSspSelfRenderEntity(it)
                                }
                                is ITemplateRenderEntity -> {
                                    return@map CYSspTemplateRenderEntity(it)
                                }
                                else -> {
                                    return@map null
                                }
                            }
                        }.filterNotNull())
                    }
                })
                return true
            }

            override fun getSelfRenderEntityFromCache(adPos: String?, exposePos: String?, adCount: Int?): List<ISspSelfRenderEntity<*>>? {
                // only the video end screen reads from the SDK cache
                if (exposePos == "VIDEO_END_SCREEN") {
                    // Any other exposePos returns null rather than an empty list, and a null from
                    // the SDK also comes back as null; the fourth argument is always null here.
                    return CYAdSDK.getSelfRenderEntityFromCache(adPos, exposePos, adCount, null)?.map { CYSspSelfRenderEntity(it) }
                }
                return null
            }

        }
    }

    override fun createMiddleEpisodeStrategy(adPos: String, tag: String): IMiddleEpisodeStrategy<*> {
        // Each call creates a new strategy instance, unlike getRewardVideoStrategy, which returns
        // one shared object.
        return CYMiddleEpisodeStrategy(adPos, tag)
    }

    override fun createBottomBannerStrategy(adPos: String, tag: String): IBottomBannerStrategy<*> {
        return CYBottomBannerStrategy(adPos, tag)
    }

    override fun onAdClick(sspAd: ISspSelfRenderEntity<*>, isShowCTR:Boolean) {
        // All click bookkeeping is skipped when the code id is null or empty; keys are a fixed
        // prefix plus the id, such as "ad_id_click_times: 123".
        val pid = sspAd.codeId
        if (!TextUtils.isEmpty(pid)) {
            val now = System.currentTimeMillis()
            CYAdIdSp.getInstance().setLong("ad_id_last_click_time: " + pid, now)

            // Stores today's read time at the moment of the click next to the click timestamp for
            // the same id.
            val todayReadTime = AppConfigManager.todayReadTime
            CYAdIdSp.getInstance().setLong("ad_id_last_click_read_time: " + pid, todayReadTime)

            // This read-then-write increment starts from 0 when no count is stored; a stored 4
            // becomes 5.
            val times = CYAdIdSp.getInstance().getLong("ad_id_click_times: " + pid, 0)
            CYAdIdSp.getInstance().setLong("ad_id_click_times: " + pid, times + 1)
            if (DebugUtil.isDebug()) {
                LOG.I(TAG + "-贴片", "目标ctr , 点击次数+1, pid: " + pid + ", 现在次数: " + (times + 1) + ", 点击时间: " + now + ", 点击阅读时长: " + todayReadTime)
            }
            // Only clicks flagged with isShowCTR increase the area show count.
            if(isShowCTR){
                CTRDatabaseUtil.setAreaShowTimes()
            }
            // The click is recorded in the database as "ad_click" only when the wrapped ad is an
            // IAdEntity.
            if(sspAd.ad is IAdEntity){
                CTRDatabaseUtil.insertAdEntity("ad_click", sspAd.ad as IAdEntity, isShowCTR)
            }
        }
    }

    override fun onAdShow(sspAd: ISspSelfRenderEntity<*>) {
        // Counts exposures per code id with the same prefix-keyed storage and empty-id rule as
        // onAdClick, but records no timestamps.
        val pid = sspAd.codeId
        if (!TextUtils.isEmpty(pid)) {
            val times = CYAdIdSp.getInstance().getLong("ad_id_show_times: " + pid, 0)
            CYAdIdSp.getInstance().setLong("ad_id_show_times: " + pid, times + 1)
            if (DebugUtil.isDebug()) {
                LOG.I(TAG + "-贴片", "目标ctr , 曝光次数+1, pid: " + pid + ", 现在次数: " + (times + 1))
            }
        }
    }

    override fun getRewardVideoStrategy(tag: String): IRewardVideoStrategy {
        // The tag is ignored, and every caller gets the same CYRewardVideoStrategy object.
        return CYRewardVideoStrategy
    }

    override fun fastBlur(bitmap: Bitmap, radius: Int): Bitmap? {
        // Always returns null, so callers get no blurred bitmap from this adapter.
        return null
    }

    /**
     * Does nothing with the receiver or the filter.
     */
    override fun registerReceiverLocalBroadcast(receiver: BroadcastReceiver, filter: IntentFilter) {
    }
}
