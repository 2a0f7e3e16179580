/*
 * Static helpers for demo code: a locale and a debug flag kept in mutable static fields shared by
 * all callers, dp-to-pixel conversion, timestamp formatting, flattening a permission map into
 * text, and building a video option for an ad SDK. The locale getters and checks read whatever
 * setLocale last stored, starting from Locale.CHINA.
 */
package com.cy.sdk.gromore.utils;

import android.content.Context;
import android.util.TypedValue;

import com.qq.e.ads.cfg.VideoOption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class LGDemoUtils {

    public static final String TAG = "LGDemoUtils";

    private LGDemoUtils() {

    }

    private static Locale sCurLocale = Locale.CHINA;

    public static Locale getLocale() {
        return sCurLocale;
    }

    public static void setLocale(Locale locale) {
        sCurLocale = locale;
    }

    public static boolean isChinaLocal() {
        // Compares by reference with the Locale.CHINA constant, so the default value makes this
        // true.
        return sCurLocale == Locale.CHINA;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    private static boolean isDebug = false;

    public static boolean useChinese() {
        return sCurLocale == Locale.CHINA;
    }


    public static int dp2px(Context context, float dpValue) {
        // applyDimension returns a float and the cast truncates, so 10.9 px becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static String getDate(long time, String pattern) {
        String dateStr = "";
        try {
            // The formatter uses the default locale, not sCurLocale; any exception, such as a bad
            // pattern, leaves the empty string.
            dateStr = new SimpleDateFormat(pattern).format(new Date(time));
        } catch (Exception e) {

        }
        return dateStr;
    }

    public static String getPermissionsContent(Map<String, String> permissionMap) {
        if (permissionMap == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Each entry becomes one "key : value \n" line, in the map's iteration order.
        for (String key : permissionMap.keySet()) {
            stringBuilder.append(key + " : " + permissionMap.get(key) + " \n");
        }
        return stringBuilder.toString();
    }

    public static VideoOption getGdtVideoAdOption(boolean mute) {
        // The single mute flag sets both autoplay sound and detail-page sound.
        return new VideoOption.Builder()
                .setAutoPlayPolicy(1)//自动播放策略
                .setAutoPlayMuted(mute)//设置自动播放视频时，视频播放的声音
                .setDetailPageMuted(mute)//设置视频详情页播放视频时，视频默认的声音
                .build();
    }
}
