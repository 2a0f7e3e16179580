/*
 * Entry points for requesting ads by request position and expose position. Self-render loads
 * deliver entity lists through IAdLoadListener, and mixture loads deliver lists of the general
 * ISspAdEntity type. getSelfRenderEntityFromCache returns self-render ads that are already held,
 * directly and without a listener.
 */
package com.torbedor.ad.plugin.ssp.base.load

import android.app.Activity
import android.os.Bundle
import com.torbedor.ad.plugin.ssp.base.entity.ISspAdEntity
import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity
import com.torbedor.ad.plugin.ssp.base.listener.IAdLoadListener

interface ISspAdLoader {
    /**
     * The Boolean return is separate from the loaded ads, which arrive only through
     * adLoadListener.
     */
    fun loadSelfRenderAd(activity: Activity?, isPreLoad: Boolean, loadCount: Int,
                         requestPos: String?, exposePos: String?, extraParam: Bundle?,
                         adLoadListener: IAdLoadListener<List<ISspSelfRenderEntity<*>>>?): Boolean

    /**
     * 从缓存中获取自渲染广告
     */
    fun getSelfRenderEntityFromCache(adPos: String?, exposePos: String?, adCount: Int?): List<ISspSelfRenderEntity<*>>?

    // 混合渲染合集
    fun loadMixtureRenderAd(activity: Activity?, isPreLoad: Boolean, loadCount: Int,
                            requestPos: String?, exposePos: String?, extraParam: Bundle?,
                            adLoadListener: IAdLoadListener<List<ISspAdEntity<*>>>?): Boolean
}
