/*
 * Callbacks for a self-rendered ad's show, clicks and errors. The entity argument may be null, and
 * clicks also carry the clicked view.
 */
package com.torbedor.ad.plugin.ssp.base.listener

import android.view.View
import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity

/**
 * 自渲染广告的交互回调
 */
interface ISspSelfRenderInteractionListener {
    fun onAdShow(selfRenderBean: ISspSelfRenderEntity<*>?)

    fun onAdClick(view: View?, selfRenderBean: ISspSelfRenderEntity<*>?)

    fun onAdCreativeClick(view: View?, selfRenderBean: ISspSelfRenderEntity<*>?)

    fun onAdError(code: Int, message: String?)
}
