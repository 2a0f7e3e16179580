/*
 * Load result callback for type R; both methods default to doing nothing.
 */
package com.torbedor.ad.plugin.ssp.base.listener

import com.torbedor.ad.plugin.base.sdk.listener.LoadError

interface IAdLoadListener<R> {
    /**
     * 广告请求失败回调
     * @param error
     */
    fun onFail(error: LoadError) {}
    fun onAdFetched(ad: R) {}
}
