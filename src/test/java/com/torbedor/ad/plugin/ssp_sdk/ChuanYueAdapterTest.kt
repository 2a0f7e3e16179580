package com.torbedor.ad.plugin.ssp_sdk

import com.cy.common.base.init.waitFor
import com.torbedor.ad.plugin.scene.reward_video.startRewardRun
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChuanYueAdapterTest {

    @Test
    fun theHostsOaidReachesTheSdksRequests() {
        val server = startRewardRun()
        ChuanYueAdapter.setOaid("oaid-9")
        ChuanYueAdapter.loadAdStrategy("oaid")

        waitFor("the strategy request") { server.requests("/strategy").any { it.param("from") == "oaid" } }
        assertEquals("oaid-9", server.requests("/strategy").last { it.param("from") == "oaid" }.param("oaid"))
        server.stop()
    }
}
