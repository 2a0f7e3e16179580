package com.cy.common.base.cache

import com.cy.common.base.creative.IAdEntity

/**
 * Leaves cached ads out of a cache read.
 */
interface ServiceLayerCacheFilter {
    /** true: ad is not taken */
    fun filterOut(ad: IAdEntity): Boolean
}
