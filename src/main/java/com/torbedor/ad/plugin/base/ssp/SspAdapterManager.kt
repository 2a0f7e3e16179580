/*
 * Gives the plugin one global ISspAdapter to call, without passing the host adapter around. It
 * forwards every method to a SspAdapterImpl built from SspAdapterImpl.inner. That SspAdapterImpl
 * in turn forwards to the host's implementation, so each call passes through two layers before
 * reaching the host. Because `delegate` is set when the object is first initialized,
 * SspAdapterImpl.init must already have run at that point.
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
 * A Kotlin object, so `delegate` is built once, lazily, on first access to any member, and is then
 * shared by all callers.
 */
object SspAdapterManager : ISspAdapter {
    /**
     * This captures `inner` as it is at first access: if `init` has not run yet, this throws; if
     * `init` runs again later, this delegate still points to the first adapter.
     */
    private val delegate = SspAdapterImpl(SspAdapterImpl.inner)

    override fun createAdLoader(adPos: String, requestPos: String, activity: Activity): ISspAdLoader {
        return delegate.createAdLoader(adPos, requestPos, activity)
    }

    override fun setOaid(oaid: String?) {
        return delegate.setOaid(oaid)
    }

    override fun initSdk(from: String?): Boolean {
        return delegate.initSdk(from)
    }

    override fun onAdShow(sspAd: ISspSelfRenderEntity<*>) {
        return delegate.onAdShow(sspAd)
    }

    override fun onAdClick(sspAd: ISspSelfRenderEntity<*>, isShowCTR: Boolean) {
        return delegate.onAdClick(sspAd, isShowCTR)
    }

    override fun loadAdStrategy(from: String?) {
        return delegate.loadAdStrategy(from)
    }

    override fun loadAdStrategyExtra(from: String?, bundle: Bundle?) {
        return delegate.loadAdStrategyExtra(from, bundle)
    }

    override fun canShow(adPos: String?): Boolean {
        return delegate.canShow(adPos)
    }

    override fun createBottomBannerStrategy(adPos: String, tag: String): IBottomBannerStrategy<*> {
        return delegate.createBottomBannerStrategy(adPos, tag)
    }

    override fun createMiddleEpisodeStrategy(adPos: String, tag: String): IMiddleEpisodeStrategy<*> {
        return delegate.createMiddleEpisodeStrategy(adPos, tag)
    }

    override fun registerReceiverLocalBroadcast(receiver: BroadcastReceiver, filter: IntentFilter) {
        return delegate.registerReceiverLocalBroadcast(receiver, filter)
    }

    override fun fastBlur(bitmap: Bitmap, radius: Int): Bitmap? {
        return delegate.fastBlur(bitmap, radius)
    }

    override fun getRewardVideoStrategy(tag: String): IRewardVideoStrategy? {
        return delegate.getRewardVideoStrategy(tag)
    }
}
