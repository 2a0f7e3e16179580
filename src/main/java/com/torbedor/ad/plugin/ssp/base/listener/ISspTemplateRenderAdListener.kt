/*
 * Template ad callbacks. Render success hands over the rendered view with its width and height;
 * render failure hands over the ad id, code and message.
 */
package com.torbedor.ad.plugin.ssp.base.listener

import android.view.View

/**
 * 模板广告的渲染与交互回调
 */
interface ISspTemplateRenderAdListener {
    fun onAdShow(view: View?, type: Int?)

    fun onAdClick(view: View?, type: Int?)

    fun onAdClose(view: View?)

    fun onRenderFail(adId: String, code: Int, message: String)

    fun onRenderSuccess(adId: String, view: View, width: Float, height: Float)
}
