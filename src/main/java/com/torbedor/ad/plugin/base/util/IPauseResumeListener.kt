/*
 * Two callbacks for a watched page going to the background and returning to the foreground.
 */
package com.torbedor.ad.plugin.base.util

/**
 * 页面切到后台 / 回到前台
 */
interface IPauseResumeListener {
    fun pause()

    fun resume()
}
