/*
 * Forwards every IAppConfig member to the bean given to its constructor and adds no logic of its
 * own. The companion's init stores a host-supplied IAppConfig in inner, and AppConfigManager
 * delegates to AppConfigImpl(inner). init must therefore run before AppConfigManager is first
 * used, or reading the lateinit inner throws UninitializedPropertyAccessException.
 */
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
         * A later call replaces inner, but AppConfigManager keeps the bean it captured when it was
         * first initialized.
         */
        fun init(bean: IAppConfig) {
            inner = bean
        }
    }

    /**
     * Declared with get(), so each read asks bean again instead of keeping the value from
     * construction time.
     */
    override val appChannelId get() = bean.appChannelId

    override val appPlatformId get() = bean.appPlatformId

    override fun appendURLParam(url: String?): String? = bean.appendURLParam(url)

    override val isAgreePrivacy get() = bean.isAgreePrivacy

    override fun apmLog(tag: String, msg: String?, level: LOG.LEVEL) = bean.apmLog(tag, msg, level)

    override fun reportCustomErr(message: String, type: String?, throwable: Throwable, map: Map<String, String>) =
        bean.reportCustomErr(message, type, throwable, map)

    override fun addSignParam(map: MutableMap<String, String>?) = bean.addSignParam(map)

    override val isSandbox get() = bean.isSandbox

    override fun createSspSdk(): ISspAdapter = bean.createSspSdk()

    override val oaid get() = bean.oaid

    override val wxAppId get() = bean.wxAppId

    /**
     * Forwarded explicitly even though IAppConfig defaults it to true, so the host's override is
     * the one used.
     */
    override val isInitThirdSDK get() = bean.isInitThirdSDK

    /**
     * Forwarded so the host's answer replaces the interface default of false.
     */
    override fun checkAdFreeLessShow() = bean.checkAdFreeLessShow()

    override val appInnerVersion get() = bean.appInnerVersion

    override val user get() = bean.user

    override fun pluginVersion(): String = bean.pluginVersion()

    override val zyDid get() = bean.zyDid

    override val appContext get() = bean.appContext

    override val pluginContext get() = bean.pluginContext

    /**
     * Forwarded explicitly, because the interface version of this method does nothing.
     */
    override fun reportSensorEvent(eventName: String, data: JSONObject) {
        bean.reportSensorEvent(eventName, data)
    }

    override fun onStrategyLoadSuccess(from: String?) {
        bean.onStrategyLoadSuccess(from)
    }

    override val todayReadTime get() = bean.todayReadTime

    override val historyReadTime get() = bean.historyReadTime

    override val userActiveTime get() = bean.userActiveTime

    override val serverTime get() = bean.serverTime

}
