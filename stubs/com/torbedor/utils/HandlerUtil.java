// Stand-in for the host app's HandlerUtil: posts work to the main thread's Handler.
package com.torbedor.utils;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HandlerUtil() {
    }

    public static Handler getCurrHandler() {
        return MAIN;
    }

    public static void postDelay(long delayMillis, Runnable runnable) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** Runs at once on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
