/*
 * Reports whether a millisecond timestamp falls on today's date by formatting both it and the
 * current time as yyyyMMdd in the default time zone and comparing them.
 */
package com.torbedor.ad.plugin.app.util;

import java.text.SimpleDateFormat;

public class AdUtil {
    private static final String TAG = "ad_AdUtil";

    /**
     * 是否为当前的日期
     * @param timeMills 要比较的时间戳
     */
    public static boolean isToday(long timeMills){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String nowDateStr = formatter.format(System.currentTimeMillis());
        String storeTimeStr = formatter.format(timeMills);
        return nowDateStr.equals(storeTimeStr);
    }

}
