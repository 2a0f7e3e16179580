/*
 * Holds one process-wide ad switch, marked @Volatile so every thread sees updates.
 */
package com.torbedor.ad.plugin.base.app

/**
 * 广告总开关
 */
class AdControl {
    companion object {
        /**
         * 接口屏蔽广告：true 时底通广告不加载、不刷新；默认不屏蔽
         */
        @Volatile
        var isBidAd: Boolean = false
    }
}
