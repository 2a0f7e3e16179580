/*
 * Defines the contract that the host app implements so the ad plugin can use its services. These
 * include creating ad loaders, reporting shows and clicks, loading strategy config, checking
 * whether an ad position may show, building per-scene strategies, registering local broadcasts and
 * blurring bitmaps. Eight members have no body and must be supplied by the host. The other five
 * have do-nothing, false or null defaults, so hosts can leave them out. SspAdapterImpl and
 * SspAdapterManager implement this same interface and forward every call to the host's instance.
 */
package com.torbedor.ad.plugin.base.ssp

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle

import com.torbedor.ad.plugin.scene.strategy.reward_video.IRewardVideoStrategy
import com.torbedor.ad.plugin.scene.strategy.short_video.bottom_banner.IBottomBannerStrategy
import com.torbedor.ad.plugin.scene.strategy.short_video.middle_episode.IMiddleEpisodeStrategy
import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity
import com.torbedor.ad.plugin.ssp.base.load.ISspAdLoader

/**
 * description: ssp 宿主方提供的接口
 *
 */
interface ISspAdapter {

    /**
     * 创建广告加载器
     * @param adPos 广告位
     * @param requestPos 请求位置
     * @param activity 当前页面
     */
    fun createAdLoader(adPos: String, requestPos: String, activity: Activity): ISspAdLoader

    /**
     *  oaid
     */
    fun setOaid(oaid: String?) {

    }

    /**
     * 初始化SDK
     */
    fun initSdk(from: String?): Boolean {
        // A host that doesn't override this always reports false.
        return false
    }

    /**
     * 广告展示埋点
     * @param sspAd     广告信息
     */
    fun onAdShow(sspAd: ISspSelfRenderEntity<*>)


    /**
     * 广告点击埋点
     *
     * @param sspAd 广告信息
     */
    fun onAdClick(sspAd: ISspSelfRenderEntity<*>, isShowCTR: Boolean)


    /**
     * 加载广告策略
     */
    fun loadAdStrategy(from: String?) {}

    /**
     * 加载广告策略 透传扩展参数
     */
    fun loadAdStrategyExtra(from: String?, bundle: Bundle?) {}

    /**
     * 广告位是否可以展示
     */
    fun canShow(adPos: String?): Boolean

    /**
     * 创建底部横幅广告策略
     */
    fun createBottomBannerStrategy(adPos: String, tag: String): IBottomBannerStrategy<*>


    /**
     * 创建剧集中间广告策略
     */
    fun createMiddleEpisodeStrategy(adPos: String, tag: String): IMiddleEpisodeStrategy<*>


    /**
     * 根据tag获取激励视频的策略
     */
    fun getRewardVideoStrategy(tag: String): IRewardVideoStrategy? {
        // By default no tag has a strategy, so callers must handle null.
        return null
    }


    /**
     * Unlike the other hooks, this has no default body, so every host must supply it;
     * Util.registerReceiverLocalBroadcast is a separate path that registers through
     * LocalBroadcastManager with the plugin context.
     */
    fun registerReceiverLocalBroadcast(receiver: BroadcastReceiver, filter: IntentFilter)

    /**
     * The result is nullable, so callers need a fallback when the host returns no blurred bitmap.
     */
    fun fastBlur(bitmap: Bitmap, radius: Int): Bitmap?
}
