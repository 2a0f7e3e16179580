// Stand-in for the host app's APPUtil: the host's build values, which a run may set.
package com.torbedor.utils;

public final class APPUtil {

    /** Whether the host is a debug build. */
    public static boolean IS_DEBUG = false;

    /** The host's inner version code. */
    public static String INNER_VERSION_CODE = "1";

    private APPUtil() {
    }
}
