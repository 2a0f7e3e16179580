package com.torbedor.ad.plugin.scene.impl.short_video

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cy.business.incentive.datebase.CTRDatabaseUtil
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.init.waitFor
import com.torbedor.ad.api.Callback
import com.torbedor.ad.api.router.IAdProvider
import com.torbedor.ad.plugin.base.app.AdControl
import com.torbedor.ad.plugin.base.util.DailySp
import com.torbedor.ad.plugin.ssp_sdk.sp.CYAdIdSp
import com.torbedor.utils.config.CommonConfig
import example.command
import example.startHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShortVideoSceneTest {
    private lateinit var server: StubServer
    private lateinit var provider: IAdProvider
    private lateinit var activity: Activity
    private val replies = mutableListOf<Bundle>()
    private val callback = Callback { reply, _ -> replies += reply }

    @Before
    fun start() {
        startHost().let { server = it.first; provider = it.second }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stopServer() = server.stop()

    private fun manager(adPos: String, bundle: Bundle = Bundle(), container: FrameLayout? = null) =
        provider.getAdPosManager(activity, container, bundle.apply { putString("adPos", adPos) }, callback)!!

    private fun commands() = replies.map { it.getString("transact_command") }

    private fun bannerShows() = replies.filter { it.containsKey("param_bottom_banner_show") }.map { it.getBoolean("param_bottom_banner_show") }

    @Test
    fun aFeedAdLoadsWithItsTextsCountsItsClickAndPlaysOnAfterItsCountdown() {
        val feed = manager("PLAYER_FEED", Bundle().apply { putInt("playId", 7) })
        feed.loadAd(activity, Bundle())
        waitFor("render") { "COMMAND_LOAD_FROM_CACHE_ONLY_COMPLETE" in commands() }
        assertTrue("param_ad_render_sec" in commands())

        val view = feed.getAdView(activity, Bundle())!!
        assertEquals("Feed ad title", view.findViewById<TextView>(R.id.title_text)!!.text.toString())
        assertEquals("Feed ad description", view.findViewById<TextView>(R.id.des_text)!!.text.toString())
        val start = System.currentTimeMillis()
        feed.onAdShow(activity, Bundle().apply { putInt("COMMAND_MIDDLE_AD_HASH_CODE", view.hashCode()) })
        view.findViewById<View>(R.id.title_text)!!.performClick()
        assertEquals(1L, CYAdIdSp.getInstance().getLong("ad_id_click_times: feed-1", 0))
        assertEquals(1L, CTRDatabaseUtil.ctrDao.getClickCountByAdSource("gromoreSDK", "feed", start, System.currentTimeMillis(), 0, 1000))
        // a shown image ad plays on to the next item after its 15 s countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        assertFalse("COMMAND_GOTO_NEXT_PLAY" in commands())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue("COMMAND_GOTO_NEXT_PLAY" in commands())
    }

    @Test
    fun theNextItemGetsNoAdAFeedAdOrAMiddleRewardVideo() {
        val feed = manager("PLAYER_FEED")
        fun next(itemId: String, itemType: Int, episode: Float) = feed.transact(Bundle().apply {
            putString("transact_command", "COMMAND_NEED_INSERT_MIDDLE_AD_NEXT")
            putString("item_id", itemId)
            putInt("item_type", itemType)
            putInt("item_position", 0)
            putInt("item_count", 10)
            putFloat("ad_start_in_position", episode)
        }, null)!!.getInt("COMMAND_NEED_INSERT_MIDDLE_AD_NEXT")

        assertEquals(0, next("a", 0, 1f)) // before the feed's first episode (2)
        assertEquals(1, next("b", 0, 2f)) // the first feed ad waits for no interval
        assertEquals(0, next("ad", 1, 2f)) // never right after an ad
        assertEquals(0, next("c", 0, 3f)) // one non-ad item of the interval of 2
        assertEquals(1, next("d", 0, 4f))

        // a reward video in GROUP_REWARD's pool: the first middle reward video waits for no interval
        provider.transact(command("COMMAND_PRE_LOAD_REWARD_VIDEO", "adPos" to "GROUP_REWARD"), callback)
        waitFor("reward cached") { CYAdSDK.hasAdInPool("GROUP_REWARD", null) }
        assertEquals(2, next("e", 0, 5f))
    }

    @Test
    fun aBannerShowsAndRefreshesAndAfterItsCloseWaitsOutTheCloseTime() {
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val play = Bundle().apply {
            putBoolean("canPlay", true)
            putInt("playId", 7)
            putFloat("ad_start_in_position", 3f)
        }
        val banner = manager("VIDEO_END_SCREEN", play, container)
        val looper = shadowOf(Looper.getMainLooper())
        banner.loadAd(activity, play)
        waitFor("banner") { container.childCount > 0 }
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(listOf(true), bannerShows())
        assertEquals("Banner ad title", container.findViewById<TextView>(R.id.title_text)!!.text.toString())
        // the shown banner preloads the next, which comes after the strategy's 20 s for the price
        waitFor("next banner cached") { CYAdSDK.hasAdInPool("VIDEO_END_SCREEN", null) }
        val first = container.getChildAt(0)
        looper.idleFor(Duration.ofSeconds(19))
        assertSame(first, container.getChildAt(0))
        looper.idleFor(Duration.ofSeconds(1))
        waitFor("next banner") { container.getChildAt(0) !== first }
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(listOf(true, true), bannerShows())

        container.findViewById<View>(R.id.close_tips)!!.performClick()
        assertEquals(listOf(true, true, false), bannerShows())
        assertEquals(1, DailySp.getInt("KEY_BANNER_CLOSE_COUNT", 0))
        banner.onDestroy()

        // a new banner waits out the close time, 30 min from the close
        val closeEnd = CommonConfig.getLong("KEY_BOTTOM_BANNER_CLOSE_TIME", 0L)
        assertEquals(30 * 60_000.0, (closeEnd - System.currentTimeMillis()).toDouble(), 5_000.0)
        var closeTimeOver = false
        val shows = mutableListOf<Boolean>() // whether each show came after the close time
        val next = provider.getAdPosManager(activity, container, play, Callback { reply, _ ->
            if (reply.getBoolean("param_bottom_banner_show")) shows += closeTimeOver
        })!!
        next.loadAd(activity, play)
        looper.idleFor(Duration.ofSeconds(1))
        closeTimeOver = true
        CommonConfig.setLong("KEY_BOTTOM_BANNER_CLOSE_TIME", System.currentTimeMillis())
        next.loadAd(activity, play) // the host's next play
        waitFor("the banner after the close time") { looper.idleFor(Duration.ofMillis(100)); shows.isNotEmpty() }
        assertEquals(listOf(true), shows)

        // while the interface blocks ads, the host's next play takes the banner away and it stays away
        waitFor("next banner cached") { CYAdSDK.hasAdInPool("VIDEO_END_SCREEN", null) }
        AdControl.isBidAd = true
        try {
            next.loadAd(activity, play)
            assertEquals(0, container.childCount)
            looper.idleFor(Duration.ofSeconds(16)) // past the 15 s poll that the former play queued
            assertTrue(CYAdSDK.hasAdInPool("VIDEO_END_SCREEN", null)) // no poll took the banner to show it
            assertEquals(listOf(true), shows)
        } finally {
            AdControl.isBidAd = false
        }
    }
}
