/*
 * Contract a scene implements to be routed by AdSceneCenter. Every member except init has a
 * default, so a scene overrides only what it serves. The keys it returns from supportAdPoss and
 * supportCommands decide which requests reach it.
 */
package com.torbedor.ad.plugin.base.command

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup

import com.torbedor.ad.api.Callback
import com.torbedor.ad.api.IAdPosManager
import com.torbedor.ad.api.ISplashView
import com.torbedor.ad.plugin.base.ssp.SspAdapterManager

interface IAdScene {


    object Pos {
        /**
         * Position key that AdSceneCenter.getSplashView looks up.
         */
        const val SCREEN = "SCREEN"

    }

    object Param {

    }

    fun adScene(): String = ""

    /**
     * By default this defers to SspAdapterManager.canShow for the position.
     */
    fun isShowAd(adPos: String, bundle: Bundle): Boolean {
        return SspAdapterManager.canShow(adPos)
    }

    /**
     * 命令处理
     */
    fun handleCommand(bundle: Bundle, callback: Callback?): Bundle? = null

    /**
     * 获取私有广告业务
     */
    fun getAdPosManager(
        adPos: String,
        activity: Activity?,
        container: ViewGroup?,
        bundle: Bundle?,
        callback: Callback?
    ): IAdPosManager? = null

    /**
     * 获取splash广告布局view
     */
    fun getSplashView(context: Context, handler: Handler): ISplashView? = null

    /**
     * 初始化业务逻辑
     */
    fun init()

    /**
     * Null or empty means the scene receives no position-based calls.
     */
    fun supportAdPoss(): Set<String>? = null

    fun supportCommands(): Set<String>? = null


}
