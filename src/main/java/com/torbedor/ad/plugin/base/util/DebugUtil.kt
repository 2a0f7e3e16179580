/*
 * Reads FLAG_DEBUGGABLE from the host's ApplicationInfo, so AppConfigManager.appContext must be
 * set before the first call.
 */
package com.torbedor.ad.plugin.base.util

import android.content.pm.ApplicationInfo
import com.torbedor.ad.plugin.base.app.config.AppConfigManager

object DebugUtil {
    /**
     * Follows the host app's debuggable flag, read on every call, so a debuggable run turns it on.
     */
    @JvmStatic
    fun isDebug(): Boolean =
        (AppConfigManager.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
