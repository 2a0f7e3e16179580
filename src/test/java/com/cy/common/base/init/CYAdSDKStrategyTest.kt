package com.cy.common.base.init

import com.cy.common.base.strategy.StrategyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CYAdSDKStrategyTest {

    @Test
    fun strategyFromServerAnswersCanShowAndReadTimeBuckets() {
        val (server, _) = startSdk()
        server.stop()

        assertEquals("user-1", server.requests("/strategy").single().param("user"))
        assertTrue(CYAdSDK.canShow("GROUP_REWARD"))
        assertFalse(CYAdSDK.canShow("NO_SCHEDULE"))
        assertFalse(CYAdSDK.canShow("NOT_SERVED"))
        assertEquals(30, CYAdSDK.getPosStrategy("SCREEN")!!.normalCfg!!.screenColdStartReqAdsIntervalSecs)

        val cfg = CYAdSDK.getPosStrategy("GROUP_REWARD")!!
        assertEquals("Open", cfg.normalCfg!!.selfRenderTxt)
        // total minutes pick the first bucket, then today's minutes the second, then total again
        assertEquals(1, cfg.getReadCfgByReadTime(10, 100)!!.adStartVideo)
        assertEquals(2, cfg.getReadCfgByReadTime(40, 20)!!.adStartVideo)
        assertEquals(3, cfg.getReadCfgByReadTime(40, 90)!!.adStartVideo)
        assertNull(cfg.getReadCfgByReadTime(100000, 90))
    }

    @Test
    fun failedStrategyRequestLeavesCanShowFalse() {
        val empty = File.createTempFile("no_strategy", ".json").apply { writeText("{}") }
        val (server, controller) = startSdk(empty)
        // a manager of its own: the SDK's keeps what a former test of this JVM loaded
        controller.strategyFailCode = null
        val manager = StrategyManager()
        manager.load("test", null, false)
        waitFor("failure") { controller.strategyFailCode != null }
        server.stop()

        assertEquals(404, controller.strategyFailCode)
        assertFalse(manager.canShow("GROUP_REWARD"))
        assertNull(manager.getFirstRequestStrategy("GROUP_REWARD"))
    }
}
