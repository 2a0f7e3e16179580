/*
 * Declares what the plugin takes from the host app: identifiers, contexts, read-time counters,
 * logging and error hooks, URL and sign helpers, and the SSP adapter factory. AppConfigImpl
 * forwards each member to a host implementation. isInitThirdSDK, checkAdFreeLessShow,
 * reportSensorEvent and onStrategyLoadSuccess have defaults, and every other member must be
 * implemented by the host.
 */
package com.torbedor.ad.plugin.base.app.config

import android.content.Context
import com.torbedor.ad.plugin.base.ssp.ISspAdapter
import com.torbedor.utils.LOG
import org.json.JSONObject

interface IAppConfig {

    // 渠道名称
    val appChannelId: String?

    //广告使用
    val appPlatformId: String?

    //跳转url添加参数
    fun appendURLParam(url: String?): String?

    //是否同意隐私协议
    val isAgreePrivacy: Boolean

    //APM日志打印
    fun apmLog(tag: String, msg: String?, level: LOG.LEVEL)

    // THROWABLE上报
    fun reportCustomErr(message: String, type: String?, throwable: Throwable, map: Map<String, String>)

    // 添加Sign参数
    fun addSignParam(map: MutableMap<String, String>?)

    //是否沙盒模式
    val isSandbox: Boolean

    //创建SSP SDK
    fun createSspSdk(): ISspAdapter

    //OAID
    val oaid: String?

    //微信AppId
    val wxAppId: String

    /**
     * Defaults to true, so a host that does not override it reports this as enabled.
     */
    val isInitThirdSDK: Boolean get() = true

    //是否开启金币广告付费
    fun checkAdFreeLessShow(): Boolean = false

    //版本号
    val appInnerVersion: String

    val user: String?

    fun pluginVersion(): String

    val zyDid: String

    val appContext: Context

    val pluginContext: Context

    /**
     * 插件sensor场景数据埋点上报使用
     */
    fun reportSensorEvent(eventName: String, data: JSONObject) {}

    /**
     * 策略加载成功
     * @param from 开机加载不用弹窗标识
     */
    fun onStrategyLoadSuccess(from: String?) {}

    /**
     * 今日总时长
     */
    val todayReadTime: Long

    /**
     * 历史总时长
     */
    val historyReadTime: Long

    /**
     * 注册日起累计活跃时长s
     */
    val userActiveTime: Long

    /**
     * 服务器时间
     */
    val serverTime: Long
}
