package com.torbedor.ad.plugin.base.app.config

import android.content.Context
import com.torbedor.ad.plugin.base.ssp.ISspAdapter
import com.torbedor.utils.LOG
import org.json.JSONObject

/**
 * 阅读应用层与插件层连接代理类
 */
class AppConfigImpl(private val bean: IAppConfig) : IAppConfig {

    companion object {
        internal lateinit var inner: IAppConfig
        /**
         * This must run before AppConfigManager is first touched. Its delegate reads inner once
         * when the object starts and throws UninitializedPropertyAccessException if inner is
         * unset. Later calls do not change the delegate AppConfigManager already holds.
         */
        fun init(bean: IAppConfig) {
            inner = bean
        }
    }

    /**
     * Every member forwards unchanged to bean, including members that have interface defaults. As
     * a result, bean's own override always wins over those defaults.
     */
    override fun getAppChannelId() = bean.getAppChannelId()

    override fun getAppPlatformId(): String = bean.getAppPlatformId()

    override fun appendURLParam(url: String?): String = bean.appendURLParam(url)

    override fun isAgreePrivacy(): Boolean = bean.isAgreePrivacy()

    override fun apmLog(tag: String, msg: String?, level: LOG.LEVEL) = bean.apmLog(tag, msg, level)

    override fun reportCustomErr(message: String, type: String?, throwable: Throwable, map: Map<String, String>) =
        bean.reportCustomErr(message, type, throwable, map)

    override fun addSignParam(map: MutableMap<String, String>?) = bean.addSignParam(map)

    override fun isSandbox(): Boolean = bean.isSandbox()

    override fun createSspSdk(): ISspAdapter = bean.createSspSdk()

    override fun getOaid(): String = bean.getOaid()

    override fun getWxAppId() = bean.getWxAppId()

    override fun isInitThirdSDK(): Boolean = bean.isInitThirdSDK()

    override fun checkAdFreeLessShow() = bean.checkAdFreeLessShow()

    override fun getAppInnerVersion(): String = bean.getAppInnerVersion()

    override fun getUser(): String = bean.getUser()

    override fun pluginVersion(): String = bean.pluginVersion()

    override fun getZyDid(): String = bean.getZyDid()

    override fun getAppContext(): Context = bean.getAppContext()

    override fun getPluginContext(): Context = bean.getPluginContext()

    override fun reportSensorEvent(eventName: String, data: JSONObject) {
        bean.reportSensorEvent(eventName, data)
    }

    override fun onStrategyLoadSuccess(from: String?) {
        bean.onStrategyLoadSuccess(from)
    }

    override fun getTodayReadTime() = bean.getTodayReadTime()

    override fun getHistoryReadTime() = bean.getHistoryReadTime()

    override fun getUserActiveTime() = bean.getUserActiveTime()

    override fun getServerTime() = bean.getServerTime()

}
