package com.cy.common.base.cache

import com.cy.common.base.creative.IAdEntity

/**
 * Picks, of the cached ads a load may take, the ones it hands out.
 */
fun interface AdCombiner {
    fun combine(adList: List<IAdEntity>, sdkReqId: String?): List<IAdEntity>
}
