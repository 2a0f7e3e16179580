/*
 * Serves the SCREEN ad position by supplying the splash view and answering two commands that
 * report the configured cold-start and warm-start request interval values. handleCommand reads the
 * command name from the transact_command extra and returns a bundle holding the interval under
 * that same key. It returns null when the command is empty or unknown, when CYAdSDK.canShow
 * rejects SCREEN, or when the position strategy or its normalCfg is missing.
 */
package com.torbedor.ad.plugin.scene.splash

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import com.cy.common.base.init.CYAdSDK
import com.torbedor.ad.api.Callback
import com.torbedor.ad.api.ISplashView
import com.torbedor.ad.plugin.base.command.IAdScene
import com.torbedor.ad.plugin.base.util.DebugUtil
import com.torbedor.utils.LOG

object SplashScene : IAdScene {

    override fun init() {
    }

    override fun supportAdPoss(): Set<String>? {
        return setOf("SCREEN")
    }

    override fun getSplashView(context: Context, handler: Handler): ISplashView? {
        // A context that is not an Activity makes this cast throw.
        return SplashView(context as Activity?, handler)
    }

    override fun supportCommands(): Set<String>? {
        return setOf(
            "KEY_SP_COLD_AD_INTERVAL_TIME", "KEY_SP_WARM_AD_INTERVAL_TIME")
    }

    override fun handleCommand(bundle: Bundle, callback: Callback?): Bundle? {
        val command = bundle.getString("transact_command")
        if (!TextUtils.isEmpty(command)) {
            when (command) {
                "KEY_SP_COLD_AD_INTERVAL_TIME" -> return getColdIntervalTime()
                "KEY_SP_WARM_AD_INTERVAL_TIME" -> return getHotIntervalTime()
            }
        }
        return null
    }

    private fun getColdIntervalTime(): Bundle? {
        if (CYAdSDK.canShow("SCREEN")) {
            CYAdSDK.getPosStrategy("SCREEN")?.let {
                val normalCfg = it.normalCfg ?: return null

                // The cold interval is returned as configured, even when it is zero or negative.
                val coldTime: Int = normalCfg.screenColdStartReqAdsIntervalSecs

                if (DebugUtil.isDebug()) {
                    LOG.I("开屏","冷启动时间间隔 >>>>>>>>>>>>> : $coldTime")
                }
                return Bundle().apply {
                    putInt("KEY_SP_COLD_AD_INTERVAL_TIME", coldTime)
                }
            }
        }

        return null
    }

    private fun getHotIntervalTime(): Bundle? {
        if (CYAdSDK.canShow("SCREEN")) {
            CYAdSDK.getPosStrategy("SCREEN")?.let {
                val normalCfg = it.normalCfg ?: return null

                // Non-positive configured values fall back to 60, so 0 gives 60 while 30 stays 30.
                val time: Int = if (normalCfg.screenHotStartReqAdsIntervalSecs > 0) {
                    normalCfg.screenHotStartReqAdsIntervalSecs
                } else {
                    60
                }
                if (DebugUtil.isDebug()) {
                    LOG.I("开屏","热启动时间间隔 >>>>>>>>>>>>> : $time")
                }
                return Bundle().apply {
                    putInt("KEY_SP_WARM_AD_INTERVAL_TIME", time)
                }
            }
        }
        return null
    }
}
