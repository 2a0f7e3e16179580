package com.cy.common.base.cache

import com.cy.common.base.creative.IAdEntity

/**
 * The loaded ads not yet handed out, per request position, in load order.
 */
object AdCachePool {
    private val pools = HashMap<String, MutableList<IAdEntity>>()

    @Synchronized
    fun put(adPos: String, ads: List<IAdEntity>) {
        pools.getOrPut(adPos) { mutableListOf() }.addAll(ads)
    }

    @Synchronized
    fun has(adPos: String?, filter: ServiceLayerCacheFilter?): Boolean =
        pools[adPos].orEmpty().any { filter?.filterOut(it) != true }

    /**
     * Takes out of adPos's pool the ads of type that filter keeps: those combiner picks of
     * them, else the first count. They are shown at exposePos (adPos when null).
     */
    @Synchronized
    fun <E : IAdEntity> take(
        adPos: String,
        exposePos: String?,
        count: Int,
        type: Class<E>,
        filter: ServiceLayerCacheFilter?,
        combiner: AdCombiner?,
        requestId: String?
    ): List<E> {
        val pool = pools[adPos] ?: return emptyList()
        val candidates = pool.filter { type.isInstance(it) && filter?.filterOut(it) != true }
        val picked = combiner?.combine(candidates, requestId) ?: candidates.take(count)
        val taken = picked.filter { it in candidates }.map { type.cast(it)!! }
        pool.removeAll(taken)
        taken.forEach { it.exposePos = exposePos ?: adPos }
        return taken
    }
}
