/*
 * Supplies the ad plugin's provider to the shared BaseAdProvider machinery, along with the values
 * it needs from the app. createAppConfig returns an IAppConfig whose getters read live values on
 * each access. They draw on the RePlugin host and plugin contexts, on router lookups for privacy,
 * account and reading time, and on utility classes for the OAID, URL params and version. transact
 * intercepts one test-tools command and hands every other command to the base class. initAdScenes
 * declares the reward video, short video and splash scenes, and configures the short-video switch
 * while building the set.
 */
package com.torbedor.ad.plugin.app

import android.content.Context
import android.os.Bundle
import com.cy.business.ad_core.tools.TestToolsInit
import com.qihoo360.replugin.RePlugin
import com.torbedor.ad.api.Callback
import com.torbedor.ad.plugin.app.util.AppUtil
import com.torbedor.ad.plugin.base.app.config.IAppConfig
import com.torbedor.ad.plugin.base.command.IAdScene
import com.torbedor.ad.plugin.base.provider.BaseAdProvider
import com.torbedor.ad.plugin.scene.impl.short_video.ShortVideoScene
import com.torbedor.ad.plugin.scene.reward_video.RewardVideoScene
import com.torbedor.ad.plugin.scene.splash.SplashScene
import com.torbedor.ad.plugin.scene.strategy.short_video.IShortVideoSwitch
import com.torbedor.ad.plugin.scene.strategy.short_video.ShortVideoSwitchImpl
import com.torbedor.ad.plugin.ssp_sdk.ChuanYueAdapter
import com.torbedor.app.account.api.IAccount
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.app.apm.api.IMonitorCrash
import com.torbedor.app.host.api.host
import com.torbedor.app.identity.oaid.OAIDHelper
import com.torbedor.base.APMLogger
import com.torbedor.base.PluginRely
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.eva.main.api.IMainProvider
import com.torbedor.modulep.router.PluginRouterClient
import com.torbedor.utils.APPUtil
import com.torbedor.utils.LOG
import org.json.JSONObject

/**
 * Used both as the RePlugin key for the plugin version and as the caller name in every
 * PluginRouterClient.getProvider lookup below.
 */
const val AdPluginName = "pluginwebdiff_ad_sukan_eva"

const val ProviderPath = "/plugin/$AdPluginName/provider/ad"

class DsddSukanAdProvider : BaseAdProvider("DsddSukanAdProvider") {

    init {
        LOG.I(TAG, "init")
    }

    override fun createAppConfig(): IAppConfig {
        return object : IAppConfig {

            /**
             * The host and plugin contexts are fetched from RePlugin on each read rather than
             * stored.
             */
            override val appContext: Context
                get() = RePlugin.getHostContext()
            override val pluginContext: Context
                get() = RePlugin.getPluginContext()

            override fun createSspSdk() = ChuanYueAdapter

            /**
             * Converts whatever RePlugin returns as this plugin's version to a string.
             */
            override fun pluginVersion() = RePlugin.getPluginVersion(AdPluginName).toString()

            override val isSandbox: Boolean
                get() = host().getDG() == 4

            override val isAgreePrivacy: Boolean
                get() {
                    // If the main provider cannot be found, the null result falls back to true, so
                    // privacy counts as agreed.
                    val iMainProvider = PluginRouterClient.getProvider<IMainProvider>(
                        AdPluginName, "/main/main/main/"
                    )
                    return iMainProvider?.isPrivacyAgreed ?: true
                }

            /**
             * The OAID, platform id and channel id are nullable and are fetched again on every
             * access.
             */
            override val oaid: String?
                get() = OAIDHelper.getOAID()

            override val appPlatformId: String?
                get() = AppUtil.getUrlParams("p4")

            override val appInnerVersion: String
                get() = APPUtil.INNER_VERSION_CODE

            override val appChannelId: String?
                get() = AppUtil.getUrlParams("p2")

            override fun appendURLParam(url: String?): String? {
                return url?.let { PluginRely.appendURLParam(it) }
            }

            override fun addSignParam(mapParams: MutableMap<String, String>?) {
                mapParams?.let { PluginRely.addSignParam(it) }
            }

            override val user: String?
                get() {
                    val iAccount = PluginRouterClient.getProvider<IAccount>(
                        AdPluginName, "/main/account/account/"
                    )
                    // Returns an empty string rather than null when no account provider is
                    // registered.
                    return if (iAccount != null) iAccount.name else ""
                }

            override val todayReadTime: Long
                get() {
                    // Looks up the feed plugin's provider on every read. A result that is not an
                    // IPlayerProvider, a null readTime or any thrown error all end in 0.
                    try {
                        val provider: Any? = PluginRouterClient.getProvider(
                            AdPluginName, "/plugin/pluginwebdiff_feed_sukan_eva/feed/FeedProviderImpl"
                        )
                        if (provider is IPlayerProvider) {
                            val readTimeInfo = provider.readTime
                            // Integer division by 1000, so a stored value of 90500 yields 90.
                            return if (readTimeInfo != null) readTimeInfo.todayReadTime / 1000 else 0L
                        }
                    } catch (e: Throwable) {
                        LOG.E(TAG, "CTRUtil#isShowCtr()  获取阅读时长出错", e)
                    }
                    return 0
                }


            override val userActiveTime: Long
                get() = PluginRely.getUserActiveTime()

            override val historyReadTime: Long
                get() {
                    // Same lookup and zero fallbacks as todayReadTime, but this one divides the
                    // total rather than today's value by 1000.
                    try {
                        val provider: Any? = PluginRouterClient.getProvider(
                            AdPluginName, "/plugin/pluginwebdiff_feed_sukan_eva/feed/FeedProviderImpl"
                        )
                        if (provider is IPlayerProvider) {
                            val readTimeInfo = provider.readTime
                            return if (readTimeInfo != null) readTimeInfo.totalReadTime / 1000 else 0L
                        }
                    } catch (e: Throwable) {
                        LOG.E(TAG, "CTRUtil#isShowCtr()  获取阅读时长出错", e)
                    }
                    return 0
                }

            override val serverTime: Long
                get() = 0

            override val zyDid: String
                get() = ""

            override val wxAppId: String
                get() = "YOUR_WX_APP_ID"

            override fun checkAdFreeLessShow(): Boolean {
                TODO("Not yet implemented")
            }

            override fun reportCustomErr(
                message: String,
                type: String?,
                throwable: Throwable,
                map: Map<String, String>
            ) {
                // Copies the entries into a new HashMap, skipping any null key. Every throwable is
                // caught, so reporting never throws back into the caller.
                try {
                    val reportMap = HashMap<String, String>()
                    map.forEach {
                        if (it.key != null) {
                            reportMap[it.key] = it.value
                        }
                    }
                    // If no crash monitor instance exists, insOrNull yields null and nothing is
                    // reported.
                    IMonitorCrash.insOrNull()?.reportCustomErr(
                        message, type, throwable, reportMap
                    )
                } catch (_: Throwable) {

                }
            }

            /**
             * Log lines and sensor events are forwarded unchanged to APMLogger and
             * SensorEventTracker.
             */
            override fun apmLog(tag: String, msg: String?, level: LOG.LEVEL) {
                APMLogger.log(tag, msg, level)
            }

            override fun reportSensorEvent(eventName: String, data: JSONObject) {
                SensorEventTracker.trackEvent(eventName, data)
            }
        }
    }

    override fun transact(actionIn: Bundle, callback: Callback?): Bundle? {
        // The command is read from the transact_command key, and only this exact value is handled
        // here.
        if ("command_add_test_tools" == actionIn.getString("transact_command")) {
            TestToolsInit.init()
            // Returns null without delegating, so the base provider never sees this command.
            return null
        }
        return super.transact(actionIn, callback)
    }

    /**
     * ShortVideoScene.apply runs ShortVideoSwitchImpl.init on every call, before the set is built,
     * so the switch is configured by the time the scenes are returned.
     */
    override fun initAdScenes(): Set<IAdScene> =
        setOf(RewardVideoScene, ShortVideoScene.apply {
            ShortVideoSwitchImpl.init(object : IShortVideoSwitch {

                // This getter re-reads the test tools flag on each access, so a change to that
                // flag shows up on the next read.
                override val isSpecialAreaColor: Boolean get() {
                    return TestToolsInit.isSpFunctionEnable(TestToolsInit.SpFunction.SpecialAreaColor)
                }

                override val isShowPlayInfoHead: Boolean get() {
                    return false
                }

                override val isShowBannerDefaultView: Boolean get() {
                    return false
                }
            })
        }, SplashScene)
}
