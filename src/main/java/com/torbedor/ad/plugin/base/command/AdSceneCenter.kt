/*
 * Routes ad requests to the scene that registered for their key, using two maps filled by
 * register: one keyed by ad position and one keyed by command name. handleCommand reads the
 * "transact_command" entry of the bundle. isShowAd and getAdPosManager read its "adPos" entry.
 * getSplashView always uses the fixed SCREEN position. A missing key or an unregistered one yields
 * null, or false for isShowAd. Only register is synchronized; the lookups read the maps without a
 * lock.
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
import com.torbedor.ad.plugin.base.util.DebugUtil
import com.torbedor.utils.LOG

object AdSceneCenter {

    private const val TAG = "AdSceneCenter"
    /**
     * Ad position to the scene serving it; each position maps to at most one scene.
     */
    private val adPosMap = mutableMapOf<String, IAdScene>()
    /**
     * Command name to the scene handling it, with the same one-owner rule as adPosMap.
     */
    private val commandMap = mutableMapOf<String, IAdScene>()

    /**
     * On a duplicate key a debug build throws, otherwise the whole call returns at once. Positions
     * already added for this scene stay mapped, while its remaining positions and all of its
     * commands are left unregistered.
     */
    @Synchronized
    fun register(adScene: IAdScene) {
        adScene.supportAdPoss()?.forEach {
            LOG.I(TAG, "register adPos:$it, adScene:$adScene")
            if (adPosMap.contains(it)) {
                if (DebugUtil.isDebug()) {
                    throw RuntimeException("duplicate adPos:$it, adScene:$adScene")
                } else {
                    return
                }
            }
            adPosMap[it] = adScene
        }

        adScene.supportCommands()?.forEach {
            LOG.I(TAG, "register command:$it, adScene:$adScene")
            if (commandMap.contains(it)) {
                if (DebugUtil.isDebug()) {
                    throw RuntimeException("duplicate command:$it, adScene:$adScene")
                } else {
                    return
                }
            }
            commandMap[it] = adScene
        }
    }


    /**
     * Returns null when the bundle has no command, no scene owns it, or the scene itself returns
     * null.
     */
    fun handleCommand(bundle: Bundle, callback: Callback?): Bundle? {
        val command: String? = bundle.getString("transact_command")

        LOG.W(TAG, "handleCommand command:$command")
        var result: Bundle? = null
        if (command != null) {
            val adScene = commandMap[command]
            LOG.W(TAG, "handleCommand ICommand:$adScene")
            result = adScene?.handleCommand(bundle, callback)
        }
        return result
    }

    fun isShowAd(bundle: Bundle?): Boolean {
        val adPos: String? = bundle?.getString("adPos")

        LOG.W(TAG, "isShowAd pos:$adPos")
        if (adPos != null) {
            val adScene = adPosMap[adPos]
            LOG.W(TAG, "isShowAd adScene:$adScene")
            // The non-null assertion holds because adPos was read from this bundle.
            val result = adScene?.isShowAd(adPos, bundle!!)
            LOG.W(TAG, "isShowAd result:$result")
            // A null result means no scene is registered for adPos, which is reported as false.
            if (result != null) {
                return result
            }
        }
        return false
    }

    fun getAdPosManager(activity: Activity?, container: ViewGroup?, bundle: Bundle?,
                        callback: Callback?): IAdPosManager? {
        val adPos: String? = bundle?.getString("adPos")

        LOG.W(TAG, "getAdPosManager pos:$adPos")
        if (adPos != null) {
            val adScene = adPosMap[adPos]
            LOG.W(TAG, "getAdPosManager adScene:$adScene")
            val result = adScene?.getAdPosManager(adPos, activity, container, bundle, callback)
            LOG.W(TAG, "getAdPosManager result:$result")

            return result
        }

        return null
    }

    /**
     * Needs a scene that lists IAdScene.Pos.SCREEN in supportAdPoss; without one this returns
     * null.
     */
    fun getSplashView(context: Context, handler: Handler): ISplashView? {
        val adScene = adPosMap[IAdScene.Pos.SCREEN]
        LOG.W(TAG, "getSplashView adScene:$adScene")
        val result = adScene?.getSplashView(context, handler)
        LOG.W(TAG, "getSplashView result:$result")

        return result
    }


}
