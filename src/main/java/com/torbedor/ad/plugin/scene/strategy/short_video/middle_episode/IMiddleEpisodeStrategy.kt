/*
 * Defines the contract a middle-episode ad strategy fulfils for an ad type T. It decides and
 * toggles the ctr view, requests click rewards and reports their outcome, loads rewarded videos
 * from cache through callbacks, and drives ad-free entry. Callers pass the same sspAd type to the
 * ad-specific methods.
 */
package com.torbedor.ad.plugin.scene.strategy.short_video.middle_episode

import android.app.Activity
import android.os.Bundle
import com.torbedor.ad.api.Callback

/**
 * Only showAdFreeRewardVideo and getAdFreeInfo have defaults, which do nothing and return null;
 * implementers must supply every other method.
 */
interface IMiddleEpisodeStrategy<T> {
    /**
     * 是否需要展示 ctr
     */
    fun isShowCtr(sspAd: T): Boolean

    /**
     * 切换 ctr 视图状态
     */
    fun changeCtrViewStatus(isCtrShow: Boolean)

    /**
     * 请求点击奖励
     */
    fun requestClickReward(sspAd: T, callback: Callback)

    /**
     * 广告渲染之前
     */
    fun beforeRender(sspAd: T)

    /**
     * 领取成功
     */
    fun onClickRewardSuccess(activity: Activity, showRewardAgainView: Boolean, amount: Int)

    /**
     * 是否需要在下一集插入广告
     */
    fun needInsertAdToNext(bundle: Bundle): Int

    /**
     * 获取点击奖励数额
     */
    fun getClickRewardAmount(): Int

    /**
     * 获取缓存并加载激励视频
     */
    fun getCacheAndLoadRewardVideo(adPos: String, callback: Callback)

    fun onDestroy()

    /**
     * 保存激励视频弹窗展示次数
     */
    fun saveMiddleRewardViewShowCount()

    /**
     * 展示广告免广入口
     */
    fun showAdFreeEntrance()

    /**
     * 请求广告免广视频
     */
    fun showAdFreeRewardVideo() {}

    /**
     * 获取免广信息
     */
    fun getAdFreeInfo(): Bundle? = null
}
