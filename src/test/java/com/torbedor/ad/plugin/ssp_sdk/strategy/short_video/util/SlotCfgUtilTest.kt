/*
 * Tests which interval in seconds inPriceRegionV2 picks for a given source and price.
 */
package com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.util

import com.cy.common.base.bean.SlotCfg.AdsShowTime
import org.junit.Assert.assertEquals
import org.junit.Test

class SlotCfgUtilTest {
    private val general = listOf(AdsShowTime(0.0, 10.0, 30), AdsShowTime(10.0, 100.0, 20))
    private val bySource = mapOf("gdt" to listOf(AdsShowTime(0.0, 100.0, 45)), "bd" to emptyList())

    private fun secs(source: String?, price: Double) = SlotCfgUtil.inPriceRegionV2(general, bySource, source, price, false)

    @Test
    fun theSourcesOwnIntervalsWinElseTheGeneralOnesByHalfOpenPriceRange() {
        assertEquals(45, secs("gdt", 12.0))
        assertEquals(20, secs("bd", 12.0))
        // A price of 10.0 falls in the 10 to 100 band, not the 0 to 10 one, so a band includes its
        // lower bound and excludes its upper bound, as 100.0 giving 0 also shows.
        assertEquals(20, secs(null, 10.0))
        assertEquals(30, secs("csj", 9.99))
        assertEquals(0, secs("csj", 100.0))
        assertEquals(0, SlotCfgUtil.inPriceRegionV2(null, null, "gdt", 1.0, false))
    }
}
