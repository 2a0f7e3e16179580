package com.cy.common.base.init

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.cy.business.ad_core.lifecycle.CYActivityLifecycleCallbacks
import com.cy.business.ad_core.tools.TestToolsInit
import com.cy.common.base.bean.AdPosCfg
import com.cy.common.base.bean.AdPosRule
import com.cy.common.base.cache.AdCachePool
import com.cy.common.base.cache.ServiceLayerCacheFilter
import com.cy.common.base.constant.Error
import com.cy.common.base.context.APPContext
import com.cy.common.base.context.SDKContext
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.creative.selfrender.ISelfRenderEntity
import com.cy.common.base.creative.splash.ISplashEntity
import com.cy.common.base.factory.CoreFactory
import com.cy.common.base.load.AdFlowLoad
import com.cy.common.base.load.FlowLoadParam
import com.cy.common.base.load.IAdLoad
import com.cy.common.base.load.IAdLoadListener
import com.cy.common.base.load.ISplashAdListener
import com.cy.common.base.sdk.ISDKProvider
import com.cy.common.event.reward.RewardReporter
import com.cy.library.logger.ADLog
import com.cy.sdk.gromore.provider.GromoreProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * The CY ad SDK's entry: init, the per-position strategies, ad loads through the registered
 * SDK providers and their cache, and the reports the host triggers.
 */
object CYAdSDK {
    private const val TAG = "CYAdSDK"

    private val strategyManager
        get() = CoreFactory.getStrategyManager()

    /** the ad SDKs by their source name */
    private val providers = ConcurrentHashMap<String, ISDKProvider>()

    private val isInit: Boolean
        get() = SDKContext.initConfig != null

    internal fun getProvider(source: String): ISDKProvider? = providers[source]

    /**
     * Keeps the contexts and settings and registers the ad SDK providers (GroMore), which it
     * starts unless the config says not to; callback hears success at once.
     */
    @JvmStatic
    fun init(appContext: Context, pluginContext: Context, initConfig: CYInitConfig, callback: CYInitCallback?) {
        ADLog.i(TAG, "init version:${Version.name} debug:${initConfig.isDebug}")
        APPContext.application = appContext.applicationContext as Application
        APPContext.pluginContext = pluginContext
        SDKContext.initConfig = initConfig
        if (providers.isEmpty()) {
            GromoreProvider().let { providers[it.SDKName] = it }
        }
        if (initConfig.isInitThirdSDK) {
            providers.values.forEach { it.init(APPContext.application, initConfig) }
        }
        callback?.success()
        APPContext.application.unregisterActivityLifecycleCallbacks(CYActivityLifecycleCallbacks)
        APPContext.application.registerActivityLifecycleCallbacks(CYActivityLifecycleCallbacks)
        TestToolsInit.onAppStart()
    }

    /** fetches every position's strategy */
    @JvmStatic
    fun loadStrategy(from: String?) {
        strategyManager.load(from, null, false)
    }

    /** fetches the strategies for the extra params (e.g. video_id); they replace the positions they name */
    @JvmStatic
    fun loadStrategyExtra(from: String?, extra: Map<String, String>?) {
        strategyManager.load(from, extra, true)
    }

    @JvmStatic
    fun setOaid(oaid: String?) {
        SDKContext.oaid = oaid
    }

    /** whether the position has a strategy with a schedule */
    @JvmStatic
    fun canShow(adPos: String?): Boolean = strategyManager.canShow(adPos)

    @JvmStatic
    fun getPosStrategy(adPos: String?): AdPosCfg? = strategyManager.getPosStrategy(adPos)

    @JvmStatic
    fun getFirstRequestStrategy(adPos: String?): AdPosRule? = strategyManager.getFirstRequestStrategy(adPos)

    @JvmStatic
    fun reportVideoEntranceExpose(adPos: String?, extraParam: Bundle?) {
        RewardReporter.reportVideoEntranceExpose(adPos, extraParam)
    }

    @JvmStatic
    fun reportVideoEntranceClick(adPos: String?, extraParam: Bundle?) {
        RewardReporter.reportVideoEntranceClick(adPos, extraParam)
    }

    @JvmStatic
    fun reportRewardToYouFail(ad: IAdEntity?, extraParam: Bundle?) {
        RewardReporter.reportRewardToYouFail(ad, extraParam)
    }

    /** a load of self-render ads; null before init */
    @JvmStatic
    fun getSelfRenderLoad(): IAdLoad<List<ISelfRenderEntity>, IAdLoadListener<List<ISelfRenderEntity>>>? =
        if (isInit) AdFlowLoad(ISelfRenderEntity::class.java) { provider, param -> provider.getSelfRenderFetcher(param) } else null

    /** a load of self-render or template ads, as each schedule gives; null before init */
    @JvmStatic
    fun getMixtureRenderLoad(): IAdLoad<List<IAdEntity>, IAdLoadListener<List<IAdEntity>>>? =
        if (isInit) AdFlowLoad(IAdEntity::class.java) { provider, param -> provider.getMixtureRenderFetcher(param) } else null

    /** loads reward ads: a reward video, an interstitial or a self-render one, as each schedule's mixAdType says */
    @JvmStatic
    fun loadRewardAd(param: FlowLoadParam, listener: IAdLoadListener<List<IRewardEntity>>) {
        if (!isInit) {
            listener.onFail(Error(Error.CODE_NOT_INIT, "CYAdSDK not initialised"))
            return
        }
        AdFlowLoad(IRewardEntity::class.java) { provider, fetcherParam ->
            provider.getRewardVideoFetcher(fetcherParam.mixAdType, fetcherParam)
        }.loadAd(param, listener)
    }

    /**
     * Loads a splash ad and shows it in param's container. The returned load takes the
     * caller's timeout and destroy.
     */
    @JvmStatic
    fun loadSplash(param: FlowLoadParam, listener: ISplashAdListener): IAdLoad<List<IAdEntity>, IAdLoadListener<List<IAdEntity>>> {
        val load = AdFlowLoad(IAdEntity::class.java) { provider, fetcherParam -> provider.getSplashFetcher(fetcherParam) }
        if (!isInit) {
            listener.onFail(Error(Error.CODE_NOT_INIT, "CYAdSDK not initialised"))
            return load
        }
        load.loadAd(param, object : IAdLoadListener<List<IAdEntity>> {
            override fun onAdFetched(adList: List<IAdEntity>) {
                val ad = adList.firstOrNull() as? ISplashEntity
                val container = param.adContainer
                if (ad == null || container == null) {
                    listener.onFail(Error(Error.CODE_RENDER_FAIL, "no splash ad or container to show it in"))
                } else {
                    ad.show(container, listener)
                }
            }

            override fun onFail(error: Error) {
                listener.onFail(error)
            }
        })
        return load
    }

    /** whether the position's cache holds an ad that filter keeps */
    @JvmStatic
    fun hasAdInPool(adPos: String?, filter: ServiceLayerCacheFilter?): Boolean = AdCachePool.has(adPos, filter)

    /** takes up to adCount cached self-render ads of adPos, to be shown at exposePos; null when none */
    @JvmStatic
    fun getSelfRenderEntityFromCache(
        adPos: String?,
        exposePos: String?,
        adCount: Int?,
        filter: ServiceLayerCacheFilter?
    ): List<ISelfRenderEntity>? {
        if (adPos == null) return null
        return AdCachePool.take(adPos, exposePos, adCount ?: 1, ISelfRenderEntity::class.java, filter, null, null)
            .ifEmpty { null }
    }
}
