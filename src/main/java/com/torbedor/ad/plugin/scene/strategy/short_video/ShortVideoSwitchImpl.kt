/*
 * Wraps a supplied switch implementation by delegation and keeps the implementation registered
 * through init.
 */
package com.torbedor.ad.plugin.scene.strategy.short_video

class ShortVideoSwitchImpl(private val bean: IShortVideoSwitch) : IShortVideoSwitch by bean {
    companion object {
        /**
         * Reading this before init assigns it throws. ShortVideoSwitch captures it when first
         * accessed, so a later init does not reach that object.
         */
        internal lateinit var inner: IShortVideoSwitch

        /**
         * 设置开关的实现
         * */
        fun init(bean: IShortVideoSwitch) {
            inner = bean
        }
    }
}
