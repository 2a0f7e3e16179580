/*
 * Resolves string ids against the plugin's own context, not the host app's.
 */
package com.torbedor.ad.plugin.base.util

import com.torbedor.ad.plugin.base.app.config.AppConfigManager

/**
 * 读取插件自己的资源
 */
object PluginResourceUtil {
    @JvmStatic
    fun getString(resId: Int): String = AppConfigManager.pluginContext.getString(resId)
}
