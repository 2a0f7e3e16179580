/*
 * Keeps a per-day string record of middle-episode reward ad displays in CommonConfig. The getter
 * and the setter both call checkToday first, so the first access on a new day clears the stored
 * string and saves the clear time before reading or writing.
 */
package com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.middle_episode

import android.text.format.DateUtils

import com.torbedor.utils.LOG
import com.torbedor.utils.config.CommonConfig

/**
 *@Description 中插激励视频控制
 **/
object MiddleAdShowUtil {
    private const val TAG = "中插激励视频_"
    //中插激励视频当日展示次数
    private const val REWARD_MIDDLE_AD_SHOW_TODAY = "reward_middle_ad_show_today"
    //记录时间清当日数据
    private const val KEY_CLEAR_TIME = "middle_ad_show_clear_time"

    fun getMiddleAdShowCount() : String {
        checkToday()
        return CommonConfig.getString(REWARD_MIDDLE_AD_SHOW_TODAY, "")
    }

    fun middleAdShow(result: String) {
        checkToday()
        CommonConfig.setString(REWARD_MIDDLE_AD_SHOW_TODAY, result)
    }

    //校验是否为同一天
    private fun checkToday() {
        // The default 0 is never today, so the very first call also clears the record and saves a
        // timestamp.
        val clearTime = CommonConfig.getLong(KEY_CLEAR_TIME, 0L)
        if (!DateUtils.isToday(clearTime)) {
            CommonConfig.setLong(KEY_CLEAR_TIME, System.currentTimeMillis())
            CommonConfig.setString(REWARD_MIDDLE_AD_SHOW_TODAY, "")
            LOG.E(TAG, "不是同一天了，清空数据")
        }
    }
}
