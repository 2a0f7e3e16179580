/*
 * Playback callbacks of a video ad. Lifecycle events carry the ad, progress gives the current
 * position and duration, and errors give a code and message.
 */
package com.torbedor.ad.plugin.ssp.base.listener

/**
 * 视频广告的播放回调，T 是回调所带的广告
 */
interface ISspVideoAdListener<T> {
    fun onVideoAdLoaded(ad: T)

    fun onVideoAdStartPlay(ad: T)

    fun onVideoAdPaused(ad: T)

    fun onVideoAdContinuePlay(ad: T)

    fun onVideoAdComplete(ad: T)

    fun onVideoError(code: Int, message: String?)

    fun onProgressUpdate(current: Long, duration: Long)

    fun onVideoClickRetry()
}
