package com.torbedor.ad.plugin.app

import android.os.Bundle
import com.torbedor.ad.api.AdProxy
import example.startHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DsddSukanAdProviderTest {

    private fun pos(adPos: String) = Bundle().apply { putString("adPos", adPos) }

    @Test
    fun theHostLoadsTheProviderThroughTheRouterWithItsScenesAndStrategy() {
        // the example's data without a strategy for VIDEO_END_SCREEN
        val data = File.createTempFile("start", ".json").apply {
            deleteOnExit()
            writeText(File("stubs/standin/server/example_data.json").readText().replace("\"VIDEO_END_SCREEN\"", "\"UNUSED\""))
        }
        val (server, provider) = startHost(data)
        server.stop()

        assertTrue(provider is DsddSukanAdProvider)
        assertTrue(provider.isShowAd(pos("SCREEN")))
        assertTrue(provider.isShowAd(pos("PLAYER_FEED")))
        assertFalse(provider.isShowAd(pos("VIDEO_END_SCREEN")))
        assertFalse(provider.isShowAd(pos("NOT_A_POSITION")))
        // the host's AdProxy reaches the provider, whose splash scene answers from the strategy
        val cold = Bundle().apply { putString("transact_command", "KEY_SP_COLD_AD_INTERVAL_TIME") }
        assertEquals(30, AdProxy.transact(cold, null)!!.getInt("KEY_SP_COLD_AD_INTERVAL_TIME"))
    }
}
