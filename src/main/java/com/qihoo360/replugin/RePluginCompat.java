/*
 * Resolves a plugin's resources by name through RePlugin's package info, resources and context
 * lookups. fetchViewByLayoutName prefixes "layout/" and treats a 0 id from fetchResourceIdByName
 * as not found.
 */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class RePluginCompat {

    /** 按名称查找插件中的资源 id，找不到时返回 0 **/
    static int fetchResourceIdByName(String plugin, String name) {
        PackageInfo packageInfo = RePlugin.fetchPackageInfo(plugin);
        if (packageInfo == null) {
            return 0;
        }
        Resources pluginResources = RePlugin.fetchResources(plugin);
        if (pluginResources == null) {
            return 0;
        }
        // The full "package:type/name" form carries the type inside the name; getIdentifier
        // returns 0 when nothing matches.
        return pluginResources.getIdentifier(packageInfo.packageName + ":" + name, null, "null");
    }


    /** 按布局名称加载插件中的布局，找不到时返回 null **/
    @SuppressWarnings("unchecked")
    public static <T extends View> T fetchViewByLayoutName(String plugin, String layoutName, ViewGroup parent) {
        Context pluginContext = RePlugin.fetchContext(plugin);
        int layoutId = fetchResourceIdByName(plugin, "layout/" + layoutName);
        if (layoutId <= 0) {
            return null;
        }
        // With a non-null parent, inflate attaches the view and returns parent itself; with null
        // it returns the inflated root.
        return (T) LayoutInflater.from(pluginContext).inflate(layoutId, parent);
    }

}
