package com.torbedor.ad.plugin.ssp_sdk.strategy.reward_video

import com.torbedor.ad.plugin.scene.strategy.reward_video.IRewardVideoStrategy

/**
 * The CY SDK's reward video strategy: the reward video scene asks the SDK itself, so it adds
 * nothing to the interface.
 */
object CYRewardVideoStrategy : IRewardVideoStrategy
