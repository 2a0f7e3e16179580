/*
 * Keeps one string in CommonConfig that empties on each new day. Both the getter and the setter
 * first run checkToday, which compares the stored clear time with today. When the day differs, it
 * stamps the current time and resets the string to empty before the read or write goes ahead.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.pos.middle.feed

import android.text.format.DateUtils
import com.torbedor.utils.LOG
import com.torbedor.utils.config.CommonConfig

object MiddleAdShowUtil {
    private const val TAG = "中插激励视频_"

    private const val KEY_CLEAR_TIME = "middle_ad_show_clear_time"

    // 激励视频当日观看次数
    private const val REWARD_MIDDLE_AD_SHOW_TODAY = "reward_middle_ad_show_today"

    fun getMiddleAdShowCount(): String {
        checkToday()
        return CommonConfig.getString(REWARD_MIDDLE_AD_SHOW_TODAY, "")
    }

    fun middleAdShow(result: String) {
        checkToday()
        CommonConfig.setString(REWARD_MIDDLE_AD_SHOW_TODAY, result)
    }

    /**
     * On first use the stored time defaults to 0, which is not today, so the first call always
     * clears the string and records the time.
     */
    private fun checkToday() {
        val time = CommonConfig.getLong(KEY_CLEAR_TIME, 0)
        if (!DateUtils.isToday(time)) {
            CommonConfig.setLong(KEY_CLEAR_TIME, System.currentTimeMillis())
            CommonConfig.setString(REWARD_MIDDLE_AD_SHOW_TODAY, "")
            LOG.E(TAG, "不是同一天了，清空数据")
        }
    }
}
