/*
 * Checks CTRUtil.isShowCtr against a click-rate rule added to the example data for PLAYER_FEED. An
 * ad is shown while its pid's click rate is under 0.25 and at least 3 ad shows have passed since
 * an area was shown. Shows and clicks are recorded through ChuanYueAdapter and CTRDatabaseUtil, so
 * the counts build up over the whole test.
 */
package com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.util

import com.cy.business.incentive.datebase.CTRDatabaseUtil
import com.cy.common.base.creative.selfrender.ISelfRenderEntity
import com.torbedor.ad.plugin.ssp_sdk.ChuanYueAdapter
import com.torbedor.ad.plugin.ssp_sdk.entity.CYSspSelfRenderEntity
import example.exampleData
import example.startHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CTRUtilTest {

    /** a self-render ad of pid shown at position */
    private fun ad(position: String, pid: String) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISelfRenderEntity::class.java)) { _, m, _ ->
            when (m.name) {
                "getExposePos" -> position
                "getCodeId" -> pid
                "getAdSource" -> "gromoreSDK"
                "getPrice" -> 10.0
                else -> null
            }
        } as ISelfRenderEntity

    private fun shown(ad: ISelfRenderEntity, times: Int) = repeat(times) {
        ChuanYueAdapter.onAdShow(CYSspSelfRenderEntity(ad))
        CTRDatabaseUtil.setShowTimesAll()
    }

    @Test
    fun shownWhileThePidsClickRateIsUnderTheTargetAndTheIntervalPassed() {
        val (server, _) = startHost(exampleData {
            // Inserts normalCfg just after the PLAYER_FEED opening brace, so the data must contain
            // that exact text.
            it.replace("\"PLAYER_FEED\": {", "\"PLAYER_FEED\": {\"normalCfg\": {\"ctrCfg\": {\"targetCtr\": 0.25, \"intervalShows\": 3}},")
        })
        val ad = ad("PLAYER_FEED", "feed-1")
        assertTrue(CTRUtil.isShowCtr("t", ad))
        // The same pid at another position gives false, since only PLAYER_FEED has the rule.
        assertFalse(CTRUtil.isShowCtr("t", ad("GROUP_REWARD", "feed-1")))

        // target 0.25: 1 click in 4 shows reaches it, in 5 shows not
        shown(ad, 4)
        ChuanYueAdapter.onAdClick(CYSspSelfRenderEntity(ad), false)
        assertFalse(CTRUtil.isShowCtr("t", ad))
        shown(ad, 1)
        assertTrue(CTRUtil.isShowCtr("t", ad))

        // an area was just shown: the next one waits 3 ad shows
        CTRDatabaseUtil.setAreaLastShowTimes()
        shown(ad("PLAYER_FEED", "feed-2"), 2)
        assertFalse(CTRUtil.isShowCtr("t", ad))
        shown(ad("PLAYER_FEED", "feed-2"), 1)
        assertTrue(CTRUtil.isShowCtr("t", ad))
        server.stop()
    }
}
