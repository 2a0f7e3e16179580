/*
 * A process-wide singleton wrapping one SharedPreferences file that holds long values.
 */
package com.torbedor.ad.plugin.ssp_sdk.sp

import android.content.Context
import android.content.SharedPreferences
import com.torbedor.ad.plugin.base.app.config.AppConfigManager

/**
 * Per-pid ad counters (shows, clicks, last click) that persist across runs, in the app's
 * SharedPreferences; callers build the key from a prefix and the pid.
 */
class CYAdIdSp private constructor() {

    /**
     * Looked up on every access, so AppConfigManager.appContext must be set before the first call.
     */
    private val sp: SharedPreferences
        get() = AppConfigManager.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun getLong(key: String, defValue: Long): Long = sp.getLong(key, defValue)

    fun setLong(key: String, value: Long) {
        // apply makes the value readable at once and writes it to disk in the background.
        sp.edit().putLong(key, value).apply()
    }

    companion object {
        private const val SP_NAME = "cy_ad_id"
        private val instance = CYAdIdSp()

        @JvmStatic
        fun getInstance(): CYAdIdSp = instance
    }
}
