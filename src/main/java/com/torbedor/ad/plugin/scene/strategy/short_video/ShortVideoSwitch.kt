/*
 * A shared switch singleton; ShortVideoSwitchImpl.init must run before its first use.
 */
package com.torbedor.ad.plugin.scene.strategy.short_video

object ShortVideoSwitch : IShortVideoSwitch by ShortVideoSwitchImpl(ShortVideoSwitchImpl.inner)
