// Stand-in for the RePlugin framework's RePlugin class: here the plug-in runs inside the host's
// own process and APK, so the host and the plug-in share the Application, its package and its
// resources. A run names the loaded plug-in and its version with setLoadedPlugin.
package com.qihoo360.replugin;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public final class RePlugin {

    private static volatile String sPluginName;
    private static volatile int sPluginVersion = -1;

    private RePlugin() {
    }

    public static void setLoadedPlugin(String name, int version) {
        sPluginName = name;
        sPluginVersion = version;
    }

    public static Context getHostContext() {
        return ActivityThread.currentApplication();
    }

    public static Context getPluginContext() {
        return getHostContext();
    }

    /** -1 when no such plug-in is loaded. */
    public static int getPluginVersion(String name) {
        return isLoaded(name) ? sPluginVersion : -1;
    }

    public static Context fetchContext(String plugin) {
        return isLoaded(plugin) ? getPluginContext() : null;
    }

    public static Resources fetchResources(String plugin) {
        return isLoaded(plugin) ? getPluginContext().getResources() : null;
    }

    public static PackageInfo fetchPackageInfo(String plugin) {
        if (!isLoaded(plugin)) {
            return null;
        }
        Context context = getPluginContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean isLoaded(String name) {
        return name != null && name.equals(sPluginName);
    }
}
