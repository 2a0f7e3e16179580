package com.torbedor.ad.plugin.scene.strategy.short_video.bottom_banner

import android.os.Bundle

/**
 * 底通 banner 广告的策略，T 是 SSP 的广告类型
 */
interface IBottomBannerStrategy<T> {
    /**
     * 是否需要展示 ctr
     */
    fun isShowCtr(sspAd: T): Boolean

    /**
     * 广告渲染之前
     */
    fun beforeRender(sspAd: T)

    /**
     * 下次刷新广告的间隔（秒），不大于 0 时用默认间隔
     */
    fun getNextAdTime(sspAd: T): Long

    /**
     * 展示广告免广入口
     */
    fun showAdFreeEntrance()

    /**
     * 切换 ctr 视图状态
     */
    fun changeCtrViewStatus(isCtrShow: Boolean)

    /**
     * 是否请求并展示广告
     */
    fun needShowAd(bundle: Bundle): Boolean
}
