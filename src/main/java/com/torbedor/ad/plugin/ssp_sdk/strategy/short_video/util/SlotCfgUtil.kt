package com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.util

import com.cy.common.base.bean.SlotCfg
import com.torbedor.utils.LOG

/**
 * Looks up the interval for a price in the slot config's show times.
 */
object SlotCfgUtil {
    private const val TAG = "SlotCfgUtil"

    /**
     * The seconds until the next ad for an ad of adSource at price: the source's own intervals
     * when the slot config has any for it, else the general ones; the first whose
     * [minPrice, maxPrice) holds the price wins. 0 when none does.
     */
    fun inPriceRegionV2(
        showTimes: List<SlotCfg.AdsShowTime>?,
        sourceShowTimes: Map<String, List<SlotCfg.AdsShowTime>>?,
        adSource: String?,
        price: Double,
        log: Boolean
    ): Int {
        // An empty per-source list also falls back to the general one.
        val regions = sourceShowTimes?.get(adSource)?.takeIf { it.isNotEmpty() } ?: showTimes
        // The ranges are half-open. With [0,100) → 30 s and [100,200) → 20 s, price 100 gives 20,
        // while price 250 matches nothing and gives 0.
        val region = regions?.firstOrNull { price >= it.minPrice && price < it.maxPrice }
        if (log) {
            LOG.I(TAG, "inPriceRegionV2 source:$adSource price:$price -> $region")
        }
        return region?.showSecs ?: 0
    }
}
