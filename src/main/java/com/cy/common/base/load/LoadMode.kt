package com.cy.common.base.load

/**
 * Where a load's ads go.
 */
sealed class LoadMode {
    /** straight to the listener, not cached */
    object LoadToReturn : LoadMode()

    /** into the position's cache; the listener hears what was loaded, which stays cached */
    object LoadToCache : LoadMode()

    /** into the cache, then taken out of it for the listener */
    object LoadToCacheToReturn : LoadMode()

    /** taken from the cache when it holds any, else as LoadToCacheToReturn */
    object GetCacheOrLoadToCacheTryReturn : LoadMode()
}
