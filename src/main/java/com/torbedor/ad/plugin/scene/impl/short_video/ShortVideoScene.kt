/*
 * Registers the short-video ad scene. init logs the current ShortVideoSwitch settings and calls
 * HookManager's hookActivity. supportAdPoss names the three position keys the scene accepts.
 * getAdPosManager maps a key to a new manager built from the caller's activity, container, bundle
 * and callback.
 */
package com.torbedor.ad.plugin.scene.impl.short_video

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import com.torbedor.ad.api.Callback
import com.torbedor.ad.api.IAdPosManager
import com.torbedor.ad.plugin.base.command.IAdScene
import com.torbedor.ad.plugin.scene.impl.short_video.pos.middle.bottombanner.BottomBannerManager
import com.torbedor.ad.plugin.scene.impl.short_video.pos.middle.feed.MiddleEpisodeAdManager
import com.torbedor.ad.plugin.scene.strategy.short_video.ShortVideoSwitch
import com.torbedor.app.hook.HookManager
import com.torbedor.utils.LOG

/**
 * 短视频场景
 */
object ShortVideoScene : IAdScene {
    private const val TAG = "ShortVideoScene"


    override fun init() {
        LOG.I(TAG, ShortVideoSwitch.toString())
        HookManager.getInstance().hookActivity()
    }

    /**
     * These keys must match the when branches in getAdPosManager, since any key without a matching
     * branch there yields null.
     */
    override fun supportAdPoss(): Set<String> {
        return setOf("PLAYER_FEED", "VIDEO_PLAYER", "VIDEO_END_SCREEN")
    }

    override fun getAdPosManager(
        adPos: String,
        activity: Activity?,
        container: ViewGroup?,
        bundle: Bundle?,
        callback: Callback?
    ): IAdPosManager? {
        // PLAYER_FEED and VIDEO_PLAYER share MiddleEpisodeAdManager, which is also given the key,
        // while VIDEO_END_SCREEN gets BottomBannerManager without it. Each call builds a fresh
        // manager, and unknown keys return null.
        return when (adPos) {
            "PLAYER_FEED", "VIDEO_PLAYER" -> MiddleEpisodeAdManager(activity, container, adPos, bundle, callback)
            "VIDEO_END_SCREEN" -> BottomBannerManager(activity, container, bundle, callback)
            else -> null
        }
    }
}
