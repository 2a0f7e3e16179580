/*
 * Both checks simply ask isSupportVideoCache. isPreLoading is never set here; callers set it, and
 * @Volatile makes each write visible to other threads.
 */
package com.torbedor.ad.plugin.scene.reward_video.preload

import com.torbedor.ad.plugin.scene.reward_video.cache.isSupportVideoCache

/**
 * Reward video preloads: they fill the cache, so they go only where the cache is on, and one
 * runs at a time.
 */
class PreLoadManager {

    @Volatile
    var isPreLoading = false

    fun canPreLoad(key: String): Boolean = isSupportVideoCache(key)

    companion object {
        @JvmStatic
        fun isSupportColdLaunchPreLoadVideo(key: String): Boolean = isSupportVideoCache(key)
    }
}
