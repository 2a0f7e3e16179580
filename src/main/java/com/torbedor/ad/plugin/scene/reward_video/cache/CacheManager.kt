/*
 * Converts the host's total and today's read time to whole minutes, so 119 becomes 1. It returns
 * true only when the position's strategy has a read config for those minutes that shows ads; a
 * missing strategy or config gives false.
 */
package com.torbedor.ad.plugin.scene.reward_video.cache

import com.cy.common.base.init.CYAdSDK
import com.torbedor.ad.plugin.base.app.config.AppConfigManager

/**
 * Whether reward videos are cached, so that a show takes a preloaded ad: the strategy's switch
 * position (key, e.g. VIDEO_CACHE) shows ads for the user's reading time.
 */
fun isSupportVideoCache(key: String): Boolean {
    val totalMinutes = (AppConfigManager.historyReadTime / 60).toInt()
    val todayMinutes = (AppConfigManager.todayReadTime / 60).toInt()
    return CYAdSDK.getPosStrategy(key)?.getReadCfgByReadTime(totalMinutes, todayMinutes)?.isShowAd == true
}
