package com.torbedor.ad.plugin.scene.reward_video

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cy.common.base.cache.AdCachePool
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.init.waitFor
import com.torbedor.ad.api.Callback
import com.torbedor.ad.api.router.IAdProvider
import com.torbedor.ad.plugin.scene.impl.reward_video.R
import com.torbedor.incentive.redpackage.floatView.coinTask.VideoTaskKVStorage
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.AdData
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.GoldTaskData
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.InsertRewardVideoAdData
import example.command
import example.startHost
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RewardVideoSceneTest {
    private lateinit var server: StubServer
    private lateinit var provider: IAdProvider
    private val replies = mutableListOf<Bundle>()
    private val callback = object : Callback {
        override fun onReply(reply: Bundle?, vararg extras: Any?) {
            replies += reply!!
        }
    }

    @Before
    fun start() {
        startHost().let { server = it.first; provider = it.second }
        Robolectric.buildActivity(Activity::class.java).setup()
        // ads a former test left in the cache would stand in for this test's loads
        for (pos in listOf("GROUP_REWARD", "WELFARE_SCREEN", "VIDEO_WELFARE_INSERT")) {
            AdCachePool.take(pos, null, Int.MAX_VALUE, IAdEntity::class.java, null, null, null)
        }
    }

    @After
    fun stop() = server.stop()

    private fun handle(name: String, vararg extras: Pair<String, String>) {
        provider.transact(command(name, *extras), callback)
    }

    /** a show needs the manager's 1 s click guard passed, on a clock that restarts each test */
    private fun clickLater() {
        val wait = lastClick + 1_100 - SystemClock.uptimeMillis()
        if (wait > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait))
        lastClick = SystemClock.uptimeMillis()
    }

    private fun actions() = replies.map { it.getString(RewardVideoManager.REWARD_ACTION) }

    private fun finished(): Bundle {
        waitFor("the finish") { RewardVideoManager.REWARD_VIDEO_FINISH in actions() }
        return replies.last()
    }

    private fun amountIn(finish: Bundle) =
        JSONObject(finish.getString(RewardVideoManager.REWARD_CALLBACK_DATA)!!).getJSONArray("data").getJSONObject(0).getInt("amount")

    /** the show refills the cache after it; that load ends before the next test */
    private fun awaitRefill() = waitFor("the refill") { CYAdSDK.hasAdInPool("GROUP_REWARD", null) }

    private fun rewardRequests() = server.requests("/reward")

    @Test
    fun drawRewardClickShowsTheAdAndRepliesTheRewardFromTheServer() {
        val broadcasts = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts += intent.action
            }
        }, IntentFilter().apply { addAction("reward_video_on_show"); addAction("reward_video_finish") })
        clickLater()
        handle("COMMAND_DRAW_REWARD_BUTTON_CLICK", "adPos" to "VIDEO_WELFARE_GOLD", "actionId" to "act-1",
            "taskId" to "task-gold", "subTaskId" to "sub-1")

        val finish = finished()
        assertEquals(
            listOf("reward_video_loaded", "reward_video_on_show", "reward_video_watch_success", "reward_video_finish"),
            actions()
        )
        assertEquals("VIDEO_WELFARE_GOLD", replies[1].getString("adPos"))
        assertTrue(finish.getBoolean(RewardVideoManager.REWARD_VIDEO_SUCCESS))
        assertEquals(50, amountIn(finish))
        // asked for the task, with the ad that earned it, signed and with the host's URL params
        val request = rewardRequests().single()
        assertEquals("task-gold", request.param("taskId"))
        assertEquals("reward-1", request.param("codeId"))
        assertEquals("host-sign", request.param("sign"))
        assertEquals("channel-1", request.param("p2"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("reward_video_on_show", "reward_video_finish"), broadcasts)
        // the close report tells how the reward was earned: the video was watched
        waitFor("the close report") { server.requests("/report/group").any { "isUserClosed" in it.param("video")!! } }
        val close = server.requests("/report/group").map { JSONObject(it.param("video")!!) }.single { it.has("isUserClosed") }
        assertEquals(IRewardEntity.REWARD_ACT_DURATION, close.getInt("rewardActType"))
        awaitRefill()

        // a reward at the watch-again position is counted in the host's stored watch-again task
        VideoTaskKVStorage.saveVideoAgainAdData(AdData("act-a", "task-gold", "sub-a"))
        replies.clear()
        clickLater()
        handle("COMMAND_DRAW_REWARD_BUTTON_CLICK", "adPos" to "VIDEO_AGAIN", "actionId" to "act-a",
            "taskId" to "task-gold", "subTaskId" to "sub-a")
        assertTrue(finished().getBoolean(RewardVideoManager.REWARD_VIDEO_SUCCESS))
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("video_task_kv", 0).getString("video_again_ad", null)
        assertEquals(1, JSONObject(stored!!).getInt("rewardedCount"))
        awaitRefill()
    }

    @Test
    fun middleRewardVideoAsksTheStoredTasksAndCountsThem() {
        VideoTaskKVStorage.saveInsertRewardVideoAdData(InsertRewardVideoAdData(
            AdData("act-m", "task-master", "sub-m"), AdData("act-s", "task-sub", "sub-s", amount = 30)))
        VideoTaskKVStorage.saveInsertRewardVideoTaskData(GoldTaskData(rewardLimitCount = 5))
        clickLater()
        handle("command_middle_reward_video")

        val finish = finished()
        assertEquals("VIDEO_PLAYER", replies.first().getString("adPos"))
        assertTrue(finish.getBoolean(RewardVideoManager.REWARD_VIDEO_SUCCESS))
        // the main task is doubled at the show, the extra task asked at the reward
        assertEquals(setOf("task-master", "task-sub"), rewardRequests().map { it.param("taskId") }.toSet())
        waitFor("both tasks counted") { VideoTaskKVStorage.getInsertRewardVideoTaskData()!!.rewardedCount == 2 }
        val toast = ShadowToast.getLatestToast().view!!
        assertEquals("+20", toast.findViewById<TextView>(R.id.amount_tv)!!.text.toString())
        awaitRefill()
    }

    @Test
    fun welfareClicksShowThroughTheSplashAndInterstitialManagersAndBadJsonShowsNothing() {
        handle("COMMAND_WELFARE_REWARD_BUTTON_CLICK", "reward_params_from_h5" to "{adPos:")
        val amounts = listOf("WELFARE_SCREEN" to "task-welfare", "VIDEO_WELFARE_INSERT" to "task-insert").map { (pos, task) ->
            replies.clear()
            handle("COMMAND_WELFARE_REWARD_BUTTON_CLICK", "reward_params_from_h5" to
                """{"adPos":"$pos","actionId":"act-w","taskId":"$task","subTaskId":"sub-w"}""")
            val finish = finished()
            assertEquals(listOf("reward_video_on_show", "reward_video_watch_success", "reward_video_finish"), actions())
            assertEquals(pos, replies.first().getString("adPos"))
            amountIn(finish)
        }
        assertEquals(listOf(80, 40), amounts)
        // the bad JSON asked for no ad and no reward: only the two shows did
        assertEquals(listOf("reward-1", "insert-1"), server.requests("/lg/inventory").map { it.param("codeId") })
        assertEquals(listOf("task-welfare", "task-insert"), rewardRequests().map { it.param("taskId") })
    }

    @Test
    fun entranceExposuresReachThePositionsReportUrl() {
        handle("COMMAND_CLIENT_REWARD_BUTTON_SHOW", "adPos" to "VIDEO_WELFARE_GOLD", "enterPos" to "theater")
        handle("COMMAND_WELFARE_REWARD_BUTTON_SHOW", "reward_params_from_h5" to """{"adPos":"VIDEO_WELFARE_GOLD","enterPos":"welfare"}""")

        waitFor("two reports") { server.requests("/report/entrance").size == 2 }
        val bodies = server.requests("/report/entrance").map { JSONObject(it.param("video")!!) }
        assertTrue(bodies.all { it.getInt("isEntranceExpose") == 1 })
        assertEquals(setOf("theater", "welfare"), bodies.map { it.getString("enterPos") }.toSet())
    }

    @Test
    fun rewardRequestRepliesTheAmountAndFalseForAnUnknownTask() {
        handle("reward_request_action", "actionId" to "act-1", "taskId" to "task-gold", "subTaskId" to "sub-1")
        handle("reward_request_action", "actionId" to "act-1", "taskId" to "task-none", "subTaskId" to "sub-1")
        waitFor("two replies") { replies.size == 2 }

        val (known, unknown) = replies.partition { it.getBoolean("reward_request_result") }
        assertEquals(50, known.single().getInt("reward_request_amount"))
        assertFalse(unknown.single().containsKey("reward_request_amount"))
    }

    @Test
    fun preloadsFillTheCacheThatTheNextShowTakes() {
        for ((name, pos) in listOf("COMMAND_PRE_LOAD_WELFARE_SCREEN" to "WELFARE_SCREEN",
                "COMMAND_PRE_LOAD_WELFARE_INSERT" to "VIDEO_WELFARE_INSERT", "COMMAND_PRE_LOAD_REWARD_VIDEO" to "GROUP_REWARD")) {
            handle(name, "adPos" to pos)
            waitFor("the preload of $pos") { CYAdSDK.hasAdInPool(pos, null) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val asked = server.requests("/lg/inventory").size
        assertEquals(3, asked)

        var askedAtLoad = -1
        clickLater()
        provider.transact(command("COMMAND_DRAW_REWARD_BUTTON_CLICK", "adPos" to "VIDEO_WELFARE_GOLD",
            "taskId" to "task-gold"), object : Callback {
            override fun onReply(reply: Bundle?, vararg extras: Any?) {
                if (reply!!.getString(RewardVideoManager.REWARD_ACTION) == RewardVideoManager.REWARD_VIDEO_LOADED) {
                    askedAtLoad = server.requests("/lg/inventory").size
                }
                callback.onReply(reply)
            }
        })
        finished()
        assertEquals(asked, askedAtLoad)
        awaitRefill()
    }

    private companion object {
        var lastClick = 0L
    }
}
