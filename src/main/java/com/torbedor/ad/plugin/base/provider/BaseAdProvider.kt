/*
 * Base ad provider that does the module's setup when constructed and then forwards calls.
 * Construction installs the subclass's app config, sets up the SSP adapter from it, initialises
 * the SDK, then initialises and registers each scene. After that, command, display-check,
 * position-manager and splash calls go to AdSceneCenter, while SDK, strategy and oaid calls go to
 * SspAdapterManager. The remaining provider calls return null or false, or do nothing.
 */
package com.torbedor.ad.plugin.base.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup

import com.torbedor.ad.api.Callback
import com.torbedor.ad.api.IAdPosManager
import com.torbedor.ad.api.IRewardVideoManager
import com.torbedor.ad.api.ISplashView
import com.torbedor.ad.api.router.IAdProvider
import com.torbedor.ad.plugin.base.app.config.AppConfigImpl
import com.torbedor.ad.plugin.base.app.config.AppConfigManager
import com.torbedor.ad.plugin.base.app.config.IAppConfig
import com.torbedor.ad.plugin.base.command.AdSceneCenter
import com.torbedor.ad.plugin.base.command.IAdScene
import com.torbedor.ad.plugin.base.ssp.SspAdapterImpl
import com.torbedor.ad.plugin.base.ssp.SspAdapterManager
import com.torbedor.utils.LOG

/**
 * The TAG argument is stored, but init logs under a literal tag.
 */
abstract class BaseAdProvider(val TAG: String = "BaseAdProvider") : IAdProvider {
    protected abstract fun createAppConfig(): IAppConfig
    abstract fun initAdScenes(): Set<IAdScene>?
    init {
        LOG.I("BaseAdProvider", "init")
        AppConfigImpl.init(createAppConfig())
        AppConfigManager.appContext.getSystemService(Context.AUDIO_SERVICE)
        SspAdapterImpl.init(AppConfigManager.createSspSdk())
        initSdk("BaseAdProvider init")
        // Each scene is initialised before registration, so it is set up before any request can
        // reach it. A null set registers no scenes.
        initAdScenes()?.forEach {
            it.init()
            AdSceneCenter.register(it)
        }
    }

    /**
     * Bundle commands are dispatched by their "transact_command" entry.
     */
    override fun transact(actionIn: Bundle, callback: Callback?): Bundle? {
        return AdSceneCenter.handleCommand(actionIn, callback)
    }

    /**
     * 初始化广告SDK
     */
    override fun initSdk(from: String?): Boolean {
        return SspAdapterManager.initSdk(from)
    }

    override fun isShowAd(bundle: Bundle?): Boolean {
        return AdSceneCenter.isShowAd(bundle)
    }

    override fun loadAdStrategy(from: String?) {
        SspAdapterManager.loadAdStrategy(from)
    }

    override fun loadAdStrategyExtra(from: String?, bundle: Bundle?) {
        SspAdapterManager.loadAdStrategyExtra(from, bundle)
    }

    override fun getAdPosManager(activity: Activity?, container: ViewGroup?, bundle: Bundle?, callback: Callback?): IAdPosManager? {
        return AdSceneCenter.getAdPosManager(activity, container, bundle, callback)
    }

    override fun getSplashView(context: Context, handler: Handler): ISplashView? {
        return AdSceneCenter.getSplashView(context, handler)
    }

    /**
     * Not supported here; subclasses may override.
     */
    override fun showUnlockChapterWindow(activity: Activity?, container: ViewGroup?, bundle: Bundle?, callback: Callback?): IRewardVideoManager? {
        return null
    }

    override fun getFeedsVideoManager(activity: Activity?, bundle: Bundle?): IAdPosManager? {
        return null
    }

    override fun setOaid(oaid: String?) {
        SspAdapterManager.setOaid(oaid)
    }

    /**
     * This overload and transactObject always return null, and queryFunction always reports false.
     */
    override fun transact(functionKey: String?, vararg args: Any?): Any? {
        return null
    }

    override fun transactObject(action: Int, input: Any?, callback: Callback?): Any? {
        return null
    }

    override fun queryFunction(functionKey: String?): Boolean {
        return false
    }

    override fun onDestroy() {

    }

}
