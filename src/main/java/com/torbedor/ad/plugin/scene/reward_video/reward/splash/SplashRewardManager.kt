/*
 * Works exactly like the base manager apart from the log tag; the position comes from the
 * constructor.
 */
package com.torbedor.ad.plugin.scene.reward_video.reward.splash

import com.torbedor.ad.api.Callback
import com.torbedor.ad.plugin.scene.reward_video.reward.WelfareRewardManager

/**
 * The full-screen reward ad of the welfare page (WELFARE_SCREEN).
 */
class SplashRewardManager(adPos: String, callback: Callback) : WelfareRewardManager(adPos, callback) {
    override val tag = "SplashReward"
}
