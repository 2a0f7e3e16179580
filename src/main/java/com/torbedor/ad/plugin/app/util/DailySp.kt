/*
 * Keeps per-day values in one KVStorage file that empties itself once the day changes. Setters
 * write straight through doCommit, while each getter first runs checkToday. checkToday compares
 * the stored clear timestamp with today using AdUtil.isToday and, on a new day, wipes every key.
 * Old data is thus dropped on the first read of a new day, not at midnight. A value written on a
 * new day before any read is wiped by that first read.
 */
package com.torbedor.ad.plugin.app.util

import com.torbedor.mmkvstore.KVStorage
import kotlin.jvm.JvmStatic

/**
 * 今日统计Sp
 */
object DailySp : KVStorage() {
    private const val MMKV_CONFIG_NAME = "PLUGIN_AD_DAILY_SP_CONFIG"


    const val KEY_CLICK_REWARD_COUNT = "KEY_CLICK_REWARD_COUNT" // 今日持有激励广告视频点击次数
    const val KEY_BANNER_CLOSE_COUNT = "KEY_BANNER_CLOSE_COUNT" // 今日持有Banner的关闭操作次数
    const val KEY_WRONG_TOUCH_COUNT_YM_UNLOCK = "KEY_WRONG_TOUCH_COUNT_YM_UNLOCK" // 今日持有YM视频解锁阅读误点次数
    const val KEY_WRONG_TOUCH_COUNT_YM_EXT_UNLOCK = "KEY_WRONG_TOUCH_COUNT_YM_EXT_UNLOCK" // 今日持有YM视频解锁后悬浮窗误点次数

    const val KEY_COUNT_VIDEO_AGAIN = "COUNT_VIDEO_AGAIN" // 重看广告视频完成次数
    /**
     * It is kept in the same file as the counters, so clear() removes it too, and checkToday has
     * to write it again.
     */
    private const val KEY_CLEAR_TIME = "KEY_CLEAR_TIME"// 清理今日数据的时间戳


    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putBoolean(key, value))
    }

    @JvmStatic
    fun getBoolean(key: String, value: Boolean): Boolean {
        // This runs before the read, so a value left from an earlier day comes back as the
        // caller's default.
        checkToday()
        return obtainSP(MMKV_CONFIG_NAME).getBoolean(key, value)
    }

    @JvmStatic
    fun setInt(key: String, value: Int) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putInt(key, value))
    }

    @JvmStatic
    fun getInt(key: String, value: Int): Int {
        checkToday()
        return obtainSP(MMKV_CONFIG_NAME).getInt(key, value)
    }

    @JvmStatic
    fun setLong(key: String, value: Long) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putLong(key, value))
    }

    @JvmStatic
    fun getLong(key: String, value: Long): Long {
        checkToday()
        return obtainSP(MMKV_CONFIG_NAME).getLong(key, value)
    }

    @JvmStatic
    fun setFloat(key: String, value: Float) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putFloat(key, value))
    }

    @JvmStatic
    fun getFloat(key: String, value: Float): Float {
        checkToday()
        return obtainSP(MMKV_CONFIG_NAME).getFloat(key, value)
    }

    @JvmStatic
    fun setString(key: String, value: String?) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putString(key, value))
    }

    @JvmStatic
    fun getString(key: String, value: String?): String? {
        checkToday()
        return obtainSP(MMKV_CONFIG_NAME).getString(key, value)
    }

    @JvmStatic
    fun remove(key: String) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).remove(key))
    }

    @JvmStatic
    fun clear() {
        // This also deletes the clear timestamp, so the next getter clears once more and then
        // stores the current time.
        doCommit(obtainEditor(MMKV_CONFIG_NAME).clear())
    }

    /**
     * 自动清理今日新增数据
     */
    private fun checkToday() {
        if (!AdUtil.isToday(obtainSP(MMKV_CONFIG_NAME).getLong(KEY_CLEAR_TIME, 0L))) {
            clear()
            // This must follow clear(), because clear() erases the timestamp. In the reverse order
            // the new stamp would be lost and every later read would clear again.
            setLong(KEY_CLEAR_TIME, System.currentTimeMillis())
        }
    }

}
