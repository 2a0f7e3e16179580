package com.cy.common.base.init

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.cy.business.ad_core.lifecycle.CYActivityLifecycleCallbacks
import com.cy.business.ad_core.tools.TestToolsInit
import com.cy.common.base.bean.AdPosCfg
import com.cy.common.base.bean.AdPosRule
import com.cy.common.base.context.APPContext
import com.cy.common.base.context.SDKContext
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.factory.CoreFactory
import com.cy.common.event.reward.RewardReporter
import com.cy.library.logger.ADLog

/**
 * The CY ad SDK's entry: init, the per-position strategies and the reports the host triggers.
 */
object CYAdSDK {
    private const val TAG = "CYAdSDK"

    private val strategyManager
        get() = CoreFactory.getStrategyManager()

    /**
     * Keeps the contexts and settings; callback hears success at once.
     */
    @JvmStatic
    fun init(appContext: Context, pluginContext: Context, initConfig: CYInitConfig, callback: CYInitCallback?) {
        ADLog.i(TAG, "init version:${Version.name} debug:${initConfig.isDebug}")
        APPContext.application = appContext.applicationContext as Application
        APPContext.pluginContext = pluginContext
        SDKContext.initConfig = initConfig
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
}
