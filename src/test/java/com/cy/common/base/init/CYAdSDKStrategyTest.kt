package com.cy.common.base.init

import android.os.Bundle
import com.cy.common.base.strategy.StrategyManager
import org.json.JSONObject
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
        val (server, controller) = startSdk()
        CYAdSDK.setOaid("set-oaid")
        CYAdSDK.loadStrategy("test")
        waitFor("strategy") { controller.strategyLoads > 0 }
        server.stop()

        val request = server.requests("/strategy").single()
        assertEquals("set-oaid", request.param("oaid"))
        assertEquals("user-1", request.param("user"))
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
    fun entranceReportReachesTheServerWithItsUrlAndBody() {
        val (server, controller) = startSdk()
        CYAdSDK.loadStrategy("test")
        waitFor("strategy") { controller.strategyLoads > 0 }

        CYAdSDK.reportVideoEntranceExpose("GROUP_REWARD", Bundle().apply { putString("enterPos", "welfare") })
        CYAdSDK.reportVideoEntranceClick("GROUP_REWARD", null)
        waitFor("reports") { server.requests("/report/").size == 2 }
        server.stop()

        // the two posts go out on parallel workers: tell them apart by their body
        val (expose, click) = server.requests("/report/").sortedBy { "isEntranceClick" in it.param("video")!! }
        // entrance reports fill no macros: the position's URL goes as configured
        assertEquals("/report/reward?flow=__FLOW_UUID__", expose.path)
        assertEquals("POST", expose.method)
        val body = JSONObject(expose.param("video")!!)
        assertEquals(1, body.getInt("isEntranceExpose"))
        assertEquals("welfare", body.getString("enterPos"))
        assertEquals(2, body.length())
        assertEquals("""{"isEntranceClick":1}""", click.param("video"))
    }

    @Test
    fun failedStrategyRequestLeavesCanShowFalse() {
        val empty = File.createTempFile("no_strategy", ".json").apply { writeText("{}") }
        val (server, controller) = startSdk(empty)
        val manager = StrategyManager()
        manager.load("test", null, false)
        waitFor("failure") { controller.strategyFailCode != null }
        server.stop()

        assertEquals(404, controller.strategyFailCode)
        assertFalse(manager.canShow("GROUP_REWARD"))
        assertNull(manager.getFirstRequestStrategy("GROUP_REWARD"))
    }
}
