// Stand-in for the host app's ad API (com.torbedor.ad.api.router): what the host calls on the ad
// plug-in's provider.
package com.torbedor.ad.api.router

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import com.torbedor.ad.api.Callback
import com.torbedor.ad.api.IAdPosManager
import com.torbedor.ad.api.IRewardVideoManager
import com.torbedor.ad.api.ISplashView

interface IAdProvider {
    fun transact(actionIn: Bundle, callback: Callback?): Bundle?

    fun initSdk(from: String?): Boolean

    fun isShowAd(bundle: Bundle?): Boolean

    fun loadAdStrategy(from: String?)

    fun loadAdStrategyExtra(from: String?, bundle: Bundle?)

    fun getAdPosManager(activity: Activity?, container: ViewGroup?, bundle: Bundle?, callback: Callback?): IAdPosManager?

    fun getSplashView(context: Context, handler: Handler): ISplashView?

    fun showUnlockChapterWindow(activity: Activity?, container: ViewGroup?, bundle: Bundle?, callback: Callback?): IRewardVideoManager?

    fun getFeedsVideoManager(activity: Activity?, bundle: Bundle?): IAdPosManager?

    fun setOaid(oaid: String?)

    fun transact(functionKey: String?, vararg args: Any?): Any?

    fun transactObject(action: Int, input: Any?, callback: Callback?): Any?

    fun queryFunction(functionKey: String?): Boolean

    fun onDestroy()
}
