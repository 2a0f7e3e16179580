// Stand-in for the host app's Util: network state, dp conversion and a quick-click guard.
package com.torbedor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.TypedValue;

public final class Util {

    private static final long QUICK_CLICK_MILLIS = 500;
    private static long sLastClickTime;

    private Util() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dipToPixel(Resources resources, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
    }

    public static int dipToPixel2(int dip) {
        return dipToPixel(Resources.getSystem(), dip);
    }

    /** True when called again within 500 ms of the last call. */
    public static synchronized boolean inQuickClick() {
        long now = SystemClock.elapsedRealtime();
        boolean quick = now - sLastClickTime < QUICK_CLICK_MILLIS;
        sLastClickTime = now;
        return quick;
    }
}
