// Stand-in for the host app's logger (com.torbedor.utils.LOG): writes to android.util.Log.
package com.torbedor.utils;

import android.util.Log;

public final class LOG {

    public enum LEVEL { VERBOSE, DEBUG, INFO, WARN, ERROR }

    private LOG() {
    }

    public static void V(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void W(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void e(Throwable e) {
        Log.e("LOG", String.valueOf(e), e);
    }
}
