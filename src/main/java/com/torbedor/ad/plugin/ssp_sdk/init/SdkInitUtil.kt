/*
 * Initializes the CY ad SDK for the plugin once the user has agreed to the privacy terms. initSdk
 * builds a CYInitConfig whose custom controller answers each SDK query by calling AppConfigManager
 * at the time of that query. It then passes this config, together with the app and plugin
 * contexts, to CYAdSDK.init. The SDK's logging reaches the plugin's own log levels through the
 * controller's APM hook.
 */
package com.torbedor.ad.plugin.ssp_sdk.init

import android.util.Log
import com.cy.common.base.constant.Error
import com.cy.common.base.constant.Server
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.init.CYCustomController
import com.cy.common.base.init.CYInitCallback
import com.cy.common.base.init.CYInitConfig
import com.torbedor.ad.plugin.base.app.config.AppConfigManager
import com.torbedor.ad.plugin.base.util.DebugUtil
import com.torbedor.ad.plugin.base.util.Util
import com.torbedor.utils.LOG
import org.json.JSONObject

object SdkInitUtil {
    /**
     * 插件广告 SDK 是否已经初始化（始终返回 true）
     */
    val isInit: Boolean
        get() = true

    /**
     * 初始化插件广告 SDK
     */
    fun initSdk() {
        // Without consent the method returns before building any config, so CYAdSDK.init is not
        // called. A later call made after consent goes through the full path.
        if (!AppConfigManager.isAgreePrivacy) {
            LOG.W(
                "CY_LOG",
                Util.getStackTraceString("plugin_ad initSdk return no isAgreePrivacyDialog")
            )
            return
        }
        LOG.I("CY_LOG", Util.getStackTraceString("plugin_ad initSdk now"))

        val cyInitConfig = CYInitConfig.Builder()
            .debug(DebugUtil.isDebug())
            .setAppId("")
            .setServerType(if (AppConfigManager.isSandbox) Server.Type.Sandbox else Server.Type.Release)
            .setIsInitThirdSDK(AppConfigManager.isInitThirdSDK)
            .setCyCustomController(object : CYCustomController() {
                // Each controller method reads AppConfigManager on every call rather than copying
                // values at build time, so the SDK sees the current consent, times and ids.
                override fun isAgreePrivacy(): Boolean {
                    return AppConfigManager.isAgreePrivacy
                }

                override fun getServerTime(): Long {
                    return AppConfigManager.serverTime
                }

                override fun getTodayReadTime(): Long {
                    return AppConfigManager.todayReadTime
                }

                override fun getHistoryReadTime(): Long {
                    return AppConfigManager.historyReadTime
                }

                override fun getUserActiveTime(): Long {
                    return AppConfigManager.userActiveTime
                }

                override fun getWxAppId(): String {
                    return AppConfigManager.wxAppId
                }

                override fun getUser(): String? {
                    return AppConfigManager.user
                }

                override fun getZyDid(): String? {
                    return AppConfigManager.zyDid
                }

                override fun getOaid(): String? {
                    return AppConfigManager.oaid
                }

                override fun getAPPChannelId(): String {
                    // A null channel id is returned as an empty string because the override must
                    // return a non-null String; getAPPPlatformId does the same.
                    return AppConfigManager.appChannelId.orEmpty()
                }

                override fun getPluginVersion(): String {
                    return AppConfigManager.pluginVersion()
                }

                override fun getAPPPlatformId(): String {
                    return AppConfigManager.appPlatformId.orEmpty()
                }

                override fun getAPPInnerVersion(): String {
                    return AppConfigManager.appInnerVersion
                }

                override fun appendURLParam(url: String?): String {
                    // A null result from AppConfigManager.appendURLParam throws
                    // NullPointerException at this point.
                    return AppConfigManager.appendURLParam(url)!!
                }

                override fun reportCustomErr(
                    message: String,
                    type: String?,
                    throwable: Throwable,
                    map: Map<String, String>
                ) {
                    // Copies the read-only map into a new HashMap before handing it on.
                    AppConfigManager.reportCustomErr(message, type, throwable, HashMap(map))
                }

                override fun addSignParam(params: MutableMap<String, String>) {
                    AppConfigManager.addSignParam(params)
                }

                override fun reportSensorEvent(event: String, params: JSONObject) {
                    AppConfigManager.reportSensorEvent(event, params)
                }

                override fun APM(tag: String, msg: String?, level: Int) {
                    // Maps android.util.Log priorities onto LOG.LEVEL: Log.WARN (5) becomes WARN,
                    // and any other value, such as 0, is logged as INFO. Any Throwable thrown
                    // while logging is swallowed, so it never reaches the SDK.
                    try {
                        AppConfigManager.apmLog(
                            tag, msg, when (level) {
                                Log.VERBOSE -> LOG.LEVEL.VERBOSE
                                Log.DEBUG -> LOG.LEVEL.DEBUG
                                Log.INFO -> LOG.LEVEL.INFO
                                Log.WARN -> LOG.LEVEL.WARN
                                Log.ERROR -> LOG.LEVEL.ERROR
                                else -> LOG.LEVEL.INFO
                            }
                        )
                    } catch (e: Throwable) {
                        // 忽略日志异常
                    }
                }
            })
            .build()

        //初始化插件广告sdk
        CYAdSDK.init(
            AppConfigManager.appContext,
            AppConfigManager.pluginContext,
            cyInitConfig,
            object : CYInitCallback {
                // Neither outcome is acted on here, so a success or an Error from init leaves no
                // state behind, and isInit stays true.
                override fun success() {
                    // 初始化成功
                }

                override fun fail(error: Error) {
                    // 初始化错误
                }
            })
    }
}
