package com.cy.common.base.creative.reward

/**
 * The video of an ad (T) as it plays.
 */
interface IVideoAdListener<T> {
    fun onVideoAdLoaded(ad: T)

    fun onVideoAdStartPlay(ad: T)

    fun onVideoAdPaused(ad: T)

    fun onVideoAdContinuePlay(ad: T)

    fun onProgressUpdate(current: Long, duration: Long)

    fun onVideoAdComplete(ad: T)

    fun onVideoError(code: Int, errorMsg: String?)

    fun onVideoClickRetry()
}
