/*
 * Wraps a host-supplied ISspAdapter and passes each call straight to it, returning its result
 * unchanged. The companion's `inner` holds one host adapter set through `init`. In the shown code,
 * `inner` is read only by SspAdapterManager, which builds its own SspAdapterImpl from it. So
 * `init` has to run before SspAdapterManager is first touched.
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
 * 将调用转发给宿主注入的实现
 */
class SspAdapterImpl(private val bean: ISspAdapter) : ISspAdapter {

    /**
     * Storage for the host adapter, kept apart from the `bean` that each instance forwards to.
     */
    companion object {
        /**
         * Reading this before `init` throws UninitializedPropertyAccessException, because lateinit
         * has no default.
         */
        internal lateinit var inner: ISspAdapter
        /**
         * A later call replaces `inner`, but a SspAdapterImpl already built from the old value
         * keeps forwarding to that old value.
         */
        fun init(bean: ISspAdapter) {
            inner = bean
        }
    }


    /**
     * Each override below calls the same method on `bean`, so defaults such as initSdk's false
     * only apply if `bean` itself doesn't override them.
     */
    override fun createAdLoader(adPos: String, requestPos: String, activity: Activity): ISspAdLoader {
        return bean.createAdLoader(adPos, requestPos, activity)
    }


    override fun initSdk(from: String?): Boolean {
        return bean.initSdk(from)
    }

    override fun onAdShow(sspAd: ISspSelfRenderEntity<*>) {
        return bean.onAdShow(sspAd)
    }

    override fun onAdClick(sspAd: ISspSelfRenderEntity<*>, isShowCTR: Boolean) {
        return bean.onAdClick(sspAd, isShowCTR)
    }

    override fun loadAdStrategy(from: String?) {
        return bean.loadAdStrategy(from)
    }

    override fun loadAdStrategyExtra(from: String?, bundle: Bundle?) {
        return bean.loadAdStrategyExtra(from, bundle)
    }

    override fun canShow(adPos: String?): Boolean {
        return bean.canShow(adPos)
    }

    override fun createBottomBannerStrategy(adPos: String, tag: String): IBottomBannerStrategy<*> {
        return bean.createBottomBannerStrategy(adPos, tag)
    }

    override fun createMiddleEpisodeStrategy(adPos: String, tag: String): IMiddleEpisodeStrategy<*> {
        return bean.createMiddleEpisodeStrategy(adPos, tag)
    }

    override fun getRewardVideoStrategy(tag: String): IRewardVideoStrategy? {
        return bean.getRewardVideoStrategy(tag)
    }

    override fun registerReceiverLocalBroadcast(receiver: BroadcastReceiver, filter: IntentFilter) {
        return bean.registerReceiverLocalBroadcast(receiver, filter)
    }

    override fun fastBlur(bitmap: Bitmap, radius: Int): Bitmap? {
        return bean.fastBlur(bitmap, radius)
    }

    override fun setOaid(oaid: String?) {
        return bean.setOaid(oaid)
    }

}
