// Stand-in for the host app's activity hook switch for ad pages: keeps what it is told.
package com.torbedor.app.hook;

public final class ActivityHook {

    private static volatile boolean sAdPageHookEnabled;

    private ActivityHook() {
    }

    public static void enableAdPageHook(boolean enable) {
        sAdPageHookEnabled = enable;
    }
}
