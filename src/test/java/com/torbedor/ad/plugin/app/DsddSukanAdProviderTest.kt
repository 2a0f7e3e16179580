package com.torbedor.ad.plugin.app

import android.os.Bundle
import com.cy.common.base.init.waitFor
import com.torbedor.ad.api.AdProxy
import example.command
import example.exampleData
import example.startHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DsddSukanAdProviderTest {

    private fun pos(adPos: String) = Bundle().apply { putString("adPos", adPos) }

    @Test
    fun theStartInitsTheSdkWithTheHostsValuesAndTheHostReachesTheScenes() {
        val (server, _) = startHost()
        server.stop()

        // the provider's app config reached the SDK's strategy request
        val request = server.requests("/strategy").single()
        assertEquals("reader-1", request.param("user"))
        assertEquals("host-oaid", request.param("oaid"))
        assertEquals("channel-1", request.param("p2"))
        assertEquals("host-sign", request.param("sign"))
        // the host's AdProxy reaches the provider, whose splash scene answers from the strategy
        assertEquals(30, AdProxy.transact(command("KEY_SP_COLD_AD_INTERVAL_TIME"), null)!!.getInt("KEY_SP_COLD_AD_INTERVAL_TIME"))
    }

    @Test
    fun isShowAdAnswersFromTheStrategyAndAnExtraLoadCarriesTheVideo() {
        val (server, provider) = startHost(exampleData { it.replace("\"VIDEO_END_SCREEN\"", "\"UNUSED\"") })
        assertTrue(provider.isShowAd(pos("SCREEN")))
        assertTrue(provider.isShowAd(pos("PLAYER_FEED")))
        assertFalse(provider.isShowAd(pos("VIDEO_END_SCREEN")))
        assertFalse(provider.isShowAd(pos("NOT_A_POSITION")))

        provider.loadAdStrategyExtra("extra", Bundle().apply { putString("video_id", "video-1") })
        waitFor("the extra strategy request") { server.requests("/strategy").size == 2 }
        server.stop()
        assertEquals("video-1", server.requests("/strategy").last().param("video_id"))
    }

    @Test
    fun theHostsNewOaidReachesTheNextStrategyRequest() {
        val (server, provider) = startHost()
        provider.setOaid("oaid-9")
        provider.loadAdStrategy("oaid")
        waitFor("the strategy request") { server.requests("/strategy").size == 2 }
        server.stop()
        assertEquals("oaid-9", server.requests("/strategy").last().param("oaid"))
    }
}
