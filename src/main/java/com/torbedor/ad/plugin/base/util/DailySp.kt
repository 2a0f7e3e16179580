/*
 * A key-value store whose contents last for only one local calendar day. Each getter first calls
 * checkToday, which compares a saved clear timestamp with today. If the day has changed, the
 * getter wipes the whole store and saves a new timestamp before reading. Setters write directly
 * without the check, so the first read on a new day decides when the wipe happens. All keys live
 * in one store named by MMKV_CONFIG_NAME.
 */
package com.torbedor.ad.plugin.base.util

import com.torbedor.mmkvstore.KVStorage

import kotlin.jvm.JvmStatic

/**
 * 按天存储，读取时若已跨天则清空全部数据
 */
object DailySp : KVStorage() {
    /**
     * Holds the time of the last wipe; clear() removes it too, so checkToday writes it again right
     * after clearing.
     */
    private const val KEY_CLEAR_TIME = "KEY_CLEAR_TIME"

    /**
     * 右下角跳转次数 可设置
     */
    const val KEY_CLICK_REWARD_COUNT = "KEY_CLICK_REWARD_COUNT"

    /**
     * 重复看视频的文案次数
     */
    const val KEY_COUNT_VIDEO_AGAIN = "COUNT_VIDEO_AGAIN"

    /**
     * 悦木广告沉浸解锁上错误点击次数
     */
    const val KEY_WRONG_TOUCH_COUNT_YM_UNLOCK = "KEY_WRONG_TOUCH_COUNT_YM_UNLOCK"

    /**
     * 悦木广告下一集广告上错误点击次数
     */
    const val KEY_WRONG_TOUCH_COUNT_YM_EXT_UNLOCK = "KEY_WRONG_TOUCH_COUNT_YM_EXT_UNLOCK"

    /**
     * Like every key here, this goes back to the caller's default after the daily wipe.
     */
    const val KEY_BANNER_CLOSE_COUNT = "KEY_BANNER_CLOSE_COUNT"


    /**
     * Every setter, getter, remove and clear uses this one store, so clear() wipes every key above
     * at once.
     */
    private const val MMKV_CONFIG_NAME = "PLUGIN_AD_DAILY_SP_CONFIG"

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putBoolean(key, value))
    }

    @JvmStatic
    fun getBoolean(key: String, value: Boolean): Boolean {
        // For example, if the stamp is from yesterday, this call empties the store, and the read
        // below returns the passed default `value`.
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
        doCommit(obtainEditor(MMKV_CONFIG_NAME).clear())
    }

    /**
     * On a fresh install the stamp reads as 0, which is never today, so the first read clears an
     * empty store and records the current time.
     */
    private fun checkToday() {
        val clearTime = obtainSP(MMKV_CONFIG_NAME).getLong(KEY_CLEAR_TIME, 0)
        if (!AdUtil.isToday(clearTime)) {
            clear()
            // This must come after clear(), which would otherwise erase the new stamp.
            setLong(KEY_CLEAR_TIME, System.currentTimeMillis())
        }
    }

}
