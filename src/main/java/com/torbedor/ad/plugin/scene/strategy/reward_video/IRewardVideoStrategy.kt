package com.torbedor.ad.plugin.scene.strategy.reward_video

/**
 * 激励视频的策略（由 SSP 提供）
 */
interface IRewardVideoStrategy
