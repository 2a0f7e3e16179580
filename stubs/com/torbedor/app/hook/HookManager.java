// Stand-in for the host app's HookManager: the host's activity hooking is not rebuilt; it only
// records that it was asked for.
package com.torbedor.app.hook;

public final class HookManager {

    private static final HookManager INSTANCE = new HookManager();
    private volatile boolean mHooked;

    public static HookManager getInstance() {
        return INSTANCE;
    }

    public void hookActivity() {
        mHooked = true;
    }
}
