// Stand-in for the LG SDK's log switch (plain: the stand-in logs nothing of its own).
package com.ss.union.game.sdk.common.util.logger;

public final class LogUtils {
    public static boolean isDebug;

    private LogUtils() {
    }
}
