package com.cy.common.base.init

import android.app.Activity
import android.os.Looper
import android.view.View
import com.cy.app.provider.R
import com.cy.common.base.constant.Error
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.creative.reward.IRewardVideoListener
import com.cy.common.base.creative.reward.video.BaseRewardVideoEntity
import com.cy.common.base.load.FlowLoadParam
import com.cy.common.base.load.IAdLoadListener
import com.cy.common.base.load.LoadMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class CYAdSDKLoadTest {
    private lateinit var server: StubServer
    private val events = mutableListOf<String>()

    @Before
    fun loadStrategy() {
        server = startSdk().first
    }

    @After
    fun stopServer() = server.stop()

    private fun loadReward(mode: LoadMode, pos: String, activity: Activity? = null): List<IRewardEntity> {
        var result: List<IRewardEntity>? = null
        val param = FlowLoadParam.Builder(mode).setRequestPos(pos).setExposePos("TASK")
        activity?.let { param.setContext(it) }
        CYAdSDK.loadRewardAd(param.build(), object : IAdLoadListener<List<IRewardEntity>> {
            override fun onAdFetched(adList: List<IRewardEntity>) {
                result = adList
            }

            override fun onFail(error: Error) = throw AssertionError(error.toString())
        })
        waitFor("reward load") { result != null }
        return result!!
    }

    private val rewardListener = object : IRewardVideoListener {
        override fun onAdShow() { events += "show" }
        override fun onAdClick() { events += "click" }
        override fun onVideoComplete() { events += "complete" }
        override fun onVideoError(errorCode: Int, message: String?) { events += "error" }
        override fun onVideoClose() { events += "close" }
        override fun onRewardVerify(map: Map<String, *>) { events += "verify" }
        override fun onVideoRewardFloatTips() { events += "tips" }
    }

    private fun inventoryAsked() = server.requests("/lg/inventory").map { it.param("codeId") }

    @Test
    fun rewardLoadSkipsTheScheduleWithoutInventoryAndShows() {
        val ad = loadReward(LoadMode.LoadToCacheToReturn, "GROUP_REWARD").single()

        // priority 1 (no inventory) is asked first, then priority 2 fills
        assertEquals(listOf("reward-empty", "reward-full"), inventoryAsked())
        assertTrue(ad is BaseRewardVideoEntity)
        assertEquals("reward-full", ad.codeId)
        assertEquals(2, ad.scheduleId)
        assertEquals("TASK", ad.exposePos)

        ad.showAd(Robolectric.buildActivity(Activity::class.java).setup().get(), rewardListener, null)
        waitFor("close") { "close" in events }
        assertEquals(listOf("show", "verify", "complete", "close"), events)
        waitFor("reports") { server.requests("/report/reward").size == 4 }
        // the flow's id fills the URL macro of the ad's reports
        assertEquals(ad.flowUniqueId, server.requests("/report/reward").first().param("flow"))
    }

    @Test
    fun selfRenderRewardAdShowsItsTipLayout() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = loadReward(LoadMode.LoadToCacheToReturn, "REWARD_RENDER", activity).single()
        ad.showAd(activity, rewardListener, null)
        waitFor("show") { "show" in events }

        // the tip comes 4 s into the 12 s countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600))
        assertNotNull(activity.findViewById<View>(R.id.close_tips))
        assertNotNull(activity.findViewById<View>(R.id.lottie_animation_view))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(listOf("show", "tips", "verify", "complete"), events)
        assertEquals(IRewardEntity.REWARD_ACT_DURATION, ad.rewardActType)
    }
}
