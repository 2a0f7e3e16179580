/*
 * Holds the splash-ad string keys in nested objects, plus two top-level constants.
 */
package com.torbedor.ad.plugin.scene.strategy.splash

object SplashConst {
    object Pos {
        /**
         * The splash position value is SCREEN, not SPLASH.
         */
        const val SPLASH = "SCREEN"
    }

    object Command {
        /**
         * Both values use a KEY_SP_ prefix, and the hot interval key holds WARM rather than HOT.
         */
        const val COMMAND_KEY_COLD_AD_INTERVAL_TIME = "KEY_SP_COLD_AD_INTERVAL_TIME"

        const val COMMAND_KEY_HOT_AD_INTERVAL_TIME = "KEY_SP_WARM_AD_INTERVAL_TIME"
    }

    object Param {
        /** 开屏广告跳过时间 */
        const val SKIP_TIME = "PARAM_SKIP_TIME"

        /**
         * 开屏 slogen 布局所需的高度
         */
        const val SLOGEN_HEIGHT = "PARAM_SLOGEN_HEIGHT"
    }

    object Action

    const val MSG_SHOW_DYNA_SPLASH = 22

    const val SP_THIRDAD_LAST_TIME = "SP_THIRDAD_LAST_TIME"
}
