/*
 * Small helpers that match ad source names and check whether a timestamp falls on the current
 * calendar day.
 */
package com.torbedor.ad.plugin.base.util

import java.text.SimpleDateFormat

object AdUtil {
    /**
     * The comparison ignores case, so "SigmobSDK" matches too, and a null source gives false.
     */
    fun isSigmobSource(source: String?) = "sigmobSDK".equals(source, true)

    fun isTanxSDKSource(source: String?) = "tanxSDK".equals(source, true)

    fun isJdSDKSource(source: String?) = "jdsdk".equals(source, true)

    /**
     * 是否为今天
     */
    fun isToday(time: Long): Boolean {
        // A new formatter is made on each call because SimpleDateFormat isn't thread-safe; it uses
        // the device's default time zone and locale.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val todayTime = simpleDateFormat.format(System.currentTimeMillis())
        val givenTime = simpleDateFormat.format(time)
        // Only the yyyyMMdd strings are compared, so 00:01 and 23:59 on the same local date both
        // count as today, while 0 formats to a 1970 or late-1969 date and is never today.
        return todayTime == givenTime
    }
}
