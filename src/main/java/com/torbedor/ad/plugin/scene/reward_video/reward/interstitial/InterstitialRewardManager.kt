/*
 * All loading, showing and rewarding comes from WelfareRewardManager; this class only fixes the
 * tag its log lines carry.
 */
package com.torbedor.ad.plugin.scene.reward_video.reward.interstitial

import com.torbedor.ad.api.Callback
import com.torbedor.ad.plugin.scene.reward_video.reward.WelfareRewardManager

/**
 * The interstitial reward ad of the welfare page (VIDEO_WELFARE_INSERT).
 */
class InterstitialRewardManager(adPos: String, callback: Callback) : WelfareRewardManager(adPos, callback) {
    override val tag = "InterstitialReward"
}
