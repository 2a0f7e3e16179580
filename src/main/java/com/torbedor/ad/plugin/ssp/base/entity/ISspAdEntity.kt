/*
 * Common contract for one loaded ad that wraps a platform object of type T. It exposes the ad's
 * ids, source, price and app info, plus sound, click and teardown hooks.
 */
package com.torbedor.ad.plugin.ssp.base.entity

interface ISspAdEntity<T> {
    var scheduleId: Int

    val codeId: String?

    var isShakeAd: Boolean

    val adSource: String?

    val ad: T?

    var exposePos: String?

    val price: Double

    val isGdt: Boolean

    val isBaidu: Boolean

    /**
     * 设置视频声音是否开启
     */
    fun setVideoSoundEnable(enable: Boolean) {}

    val appInfo: AppInfo?

    /**
     * 根据点击区域设置点击类型
     */
    fun setClickTypeByCtr()

    fun setExtraParamString(param: String, value: String)

    fun onDestroy()

    /**
     * clickType picks which link of appInfo the click handles.
     */
    fun clickAppInfoByType(appInfo: AppInfo, clickType: AppInfo.ClickType)

    /**
     * 关闭广告时的点击处理
     */
    fun onAdClickByClose(ad: T)
}
