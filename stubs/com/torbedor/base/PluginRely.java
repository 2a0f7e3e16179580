// Stand-in for the host app's PluginRely: the host's URL and sign parameters and the user's
// active time, as a run sets them.
package com.torbedor.base;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginRely {

    private static final Map<String, String> sUrlParams = new ConcurrentHashMap<>();
    private static final Map<String, String> sSignParams = new ConcurrentHashMap<>();
    private static volatile long sUserActiveTime;

    private PluginRely() {
    }

    /** Sets a query parameter (e.g. p2 channel, p4 platform) that appendURLParam adds. */
    public static void setUrlParam(String key, String value) {
        sUrlParams.put(key, value);
    }

    /** Sets a parameter that addSignParam adds. */
    public static void setSignParam(String key, String value) {
        sSignParams.put(key, value);
    }

    public static void setUserActiveTime(long seconds) {
        sUserActiveTime = seconds;
    }

    public static String appendURLParam(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : sUrlParams.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    public static void addSignParam(Map<String, String> map) {
        map.putAll(sSignParams);
    }

    public static long getUserActiveTime() {
        return sUserActiveTime;
    }
}
