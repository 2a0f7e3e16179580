/*
 * Returns one query parameter that PluginRely.appendURLParam appends to a fixed URL, or null when
 * the key is absent.
 */
package com.torbedor.ad.plugin.app.util

import android.net.Uri
import com.torbedor.base.PluginRely

class AppUtil {
    companion object {
        fun getUrlParams(key: String): String? {
            val url: String = PluginRely.appendURLParam("http://ah2.app.example")
            return Uri.parse(url).getQueryParameter(key)
        }
    }
}
