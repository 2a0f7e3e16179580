/*
 * Trace event named reward_show_error that carries one type string.
 */
package com.torbedor.ad.plugin.scene.reward_video.util

import com.torbedor.app.tech.trace.api.AbsTechTrace

data class TechTempShowVideo(val type: String) : AbsTechTrace("reward_show_error")
