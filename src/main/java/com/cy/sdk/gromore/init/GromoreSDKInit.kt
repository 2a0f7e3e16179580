/*
 * Initializes the Gromore ad SDK at most once per process, using a one-shot flag held in a
 * companion object. init logs around doInit, which turns on the SDK's debug logging and registers
 * the global real-name, anti-addiction, A/B config and OAID listeners in preInit. It then
 * registers the init callback and starts the core. On success the callback turns off the location
 * permission switch, and it supplies a fresh privacy config whenever the SDK asks for one. The
 * source and initConfig arguments are passed along but never read.
 */
package com.cy.sdk.gromore.init

import android.content.Context
import com.cy.common.base.init.CYInitConfig
import com.cy.library.logger.ADLog
import com.ss.union.game.sdk.ad.LGAdManager
import com.ss.union.game.sdk.common.privacyconfig.AdPrivacyConfig
import com.ss.union.game.sdk.common.util.logger.LogUtils
import com.ss.union.game.sdk.core.LGSDKCore
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback

class GromoreSDKInit {


    companion object {
        private const val TAG = "sdk_init_gromore"
        /**
         * Set only after start has been called, so any later call returns early even if the first
         * init reports failure through onInitFailed; nothing resets it.
         */
        private var init = false

        fun init(source: String, context: Context, initConfig: CYInitConfig) {
            ADLog.i(TAG, "[Gromore][init]start")
            doInit(source, context, initConfig)
            ADLog.i(TAG, "[Gromore][init]end")
        }

        private fun doInit(source: String, context: Context, initConfig: CYInitConfig) {
            if (init) {
                return
            }
            LogUtils.isDebug = true
            //预留 init 的一些初始化
            preInit()
            // preInit has already run, so its global listeners are registered before this callback
            // and before start is called.
            LGSDKCore.init(context, object : LGSdkInitCallback {
                override fun onInitSuccess(
                    deviceID: String,
                    installID: String,
                    ssID: String,
                    uuID: String
                ) {
                    //关闭获取地理位置权限
                    LGAdManager.getMediationAdService().setLocationPermissionSwitch(false)
                    ADLog.d(
                        TAG,
                        "[Gromore][init][success]sdk初始化完成 sdk init success, deviceID = $deviceID installID = $installID ssID = $ssID uuID = $uuID"
                    )
                }

                override fun onInitFailed(code: Int, message: String) {
                    ADLog.e(
                        TAG,
                        "[Gromore][init][failed]sdk初始化失败 sdk init failed, code = $code message = $message"
                    )
                }

                // Invoked by the SDK when it needs privacy settings; each call goes through the
                // adPrivacyConfig getter.
                override fun onInitAdPrivacyConfig() {
                    ADLog.i(TAG, "[Gromore][init]获取 PrivacyConfig")
                    LGAdManager.getMediationAdService()
                        .setAdPrivacyConfig(adPrivacyConfig)
                }
            })
            //启动SDK
            LGSDKCore.start(context)
            init = true
        }


        /**
         * 预留 init 的一些初始化
         */
        private fun preInit() {
            //防沉迷回调
            LGSDKCore.getRealNameManager().setAntiAddictionGlobalCallback {
                // Only logs; the anti-addiction trigger takes no other action here.
                ADLog.d(TAG, "[Gromore][preInit]触发防沉迷")
            }
            LGSDKCore.getRealNameManager()
                .setGlobalRealNameAuthCallback(RealNameCallbackImpl())
            //防沉迷的实时回复
            LGSDKCore.setLGAntiAddictionResultCallback { result ->
                ADLog.d(
                    TAG,
                    "[Gromore][preInit]触发防沉迷逻辑，result:$result，是否可玩:${result == 1}"
                )
            }
            //获取最新的实验指数
            LGSDKCore.registerAbConfigGetListener { changed: Boolean, abConfig: String? ->
                ADLog.d(
                    TAG,
                    "[Gromore][preInit]回调Ab Config 监听，changed:$changed，abConfig:$abConfig"
                )
            }
            //获取OAID
            LGSDKCore.registerOaIdListener { oaId ->
                ADLog.d(TAG, "[Gromore][preInit]回调 Oaid 监听，Oaid:$oaId")
            }
        }

        /**
         * 隐私配置
         */
        private val adPrivacyConfig: AdPrivacyConfig
            get() {
                // A custom getter with no backing field, so every read builds a new
                // AdPrivacyConfigImpl.
                return AdPrivacyConfigImpl()
            }
    }
}
