/*
 * Abstract hooks the host app extends to give the SDK device identifiers, app, channel and plugin
 * version strings, privacy consent, server time and reading or active-time figures. The SDK also
 * calls back into it on SDK init and strategy-load results and for sensor, APM and custom-error
 * reports. Abstract members must be implemented, while open members carry no-op or fixed defaults.
 * The phone-state, WiFi, external-write and Android-ID checks all defer to isAgreePrivacy unless
 * overridden, so one consent answer gates all four.
 */
package com.cy.common.base.init

import android.os.Bundle

import org.json.JSONObject

/**
 * sdk设置的控制类
 */
abstract class CYCustomController {

    /**
     * 穿山甲的sdk初始化成功
     */
    open fun csjSdkInitSuc(extraInfo: Bundle?) { }

    /**
     * 穿山甲的sdk初始化失败
     */
    open fun csjSdkInitFail(errCode: Int, errMsg: String?) { }

    /**
     * @return IMEI code
     */
    open fun getDevImei(): String = ""

    /**
     * 获取是否同意隐私
     */
    abstract fun isAgreePrivacy(): Boolean

    /**
     * 返回微信的appId
     */
    abstract fun getWxAppId(): String

    abstract fun getUser(): String?

    /**
     * 内部版本号
     */
    abstract fun getAPPInnerVersion(): String

    /**
     * 平台号ID
     */
    abstract fun getAPPPlatformId(): String

    /**
     * 渠道号ID
     */
    abstract fun getAPPChannelId(): String

    abstract fun getZyDid(): String?

    /**
     * 返回 oaid
     */
    abstract fun getOaid(): String?

    /**
     * Plugin版本
     */
    abstract fun getPluginVersion(): String

    /**
     * 获取服务器时间
     */
    abstract fun getServerTime(): Long

    /**
     * 是否能使用读取电话状态权限
     */
    open fun isCanUsePhoneState(): Boolean {
        // Defaults to the privacy answer, so this stays false until the user agrees; override it
        // to gate phone state on its own rule.
        return isAgreePrivacy()
    }

    /**
     * 是否能使用WiFi权限
     */
    open fun isCanUseWifiState(): Boolean {
        return isAgreePrivacy()
    }

    /**
     * 是否能使用写入权限
     */
    open fun isCanUseWriteExternal(): Boolean {
        return isAgreePrivacy()
    }

    /**
     * 是否使用安卓id权限
     */
    open fun isCanUseAndroidId(): Boolean {
        return isAgreePrivacy()
    }

    /**
     * 是否使用平台定制的内容
     */
    open fun alist(): Boolean {
        // Returns true unless a subclass overrides it, independent of privacy consent.
        return true
    }

    /**
     * 给URL拼接上任意动态参数,调用方需要自处理正确性
     */
    abstract fun appendURLParam(url: String?): String

    /**
     * 拼接请求参数
     */
    abstract fun addSignParam(params: MutableMap<String, String>)

    /**
     * 是否能使用录音权限, 默认 false
     */
    open fun isCanUsePermissionRecordAudio(): Boolean {
        // Unlike the four permission checks above, this ignores isAgreePrivacy, so audio recording
        // stays off even after consent unless a subclass overrides it.
        return false
    }

    /**
     * 渠道是否强制使用标准 controller 播放
     */
    open fun isChannelForceStandard(): Boolean {
        return false
    }

    /**
     * 获取广告播放时长
     *  adPos: 广告位
     *  return:播放时长  毫秒
     */
    open fun getPlayDur(adPos: String?): Long {
        // Returns 0 ms for every ad position, null included, until a subclass supplies real
        // durations.
        return 0
    }

    /**
     * 获取累计阅读时间
     */
    abstract fun getHistoryReadTime(): Long

    /**
     * 获取今日阅读时长
     */
    abstract fun getTodayReadTime(): Long

    /**
     * 上报感官行为事件
     * @param event 事件名
     * @param params 携带的数据
     */
    abstract fun reportSensorEvent(event: String, params: JSONObject)

    /**
     * No-op by default, as is the failure hook below, so subclasses override only the results they
     * need.
     */
    open fun onStrategyLoaded() { }

    open fun onStrategyLoadFail(code: Int, msg: String) { }

    /**
     * 获取活跃时间
     * return: 活跃时长  毫秒
     */
    abstract fun getUserActiveTime() : Long

    /**
     * 返回请求的额外参数
     */
    open fun getRequestExtraParam(): Map<String, String>? = null

    abstract fun APM(funName: String, data: String?, code: Int)

    /**
     * Overrides inherit these defaults, and Kotlin forbids redeclaring them. A call with only
     * errMsg gets a fresh Exception carrying that message and a new empty mutable map for extras.
     */
    abstract fun reportCustomErr(
        errMsg : String,
        errCode: String?,
        err: Throwable = Exception(errMsg),
        extras: Map<String, String> = mutableMapOf()
    )
}
