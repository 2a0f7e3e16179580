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
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.init.waitFor
import com.torbedor.ad.api.Callback
import com.torbedor.ad.plugin.base.app.config.appConfigAnswering
import com.torbedor.ad.plugin.base.app.config.useAppConfig
import com.torbedor.ad.plugin.scene.impl.reward_video.R
import com.torbedor.ad.plugin.ssp_sdk.ChuanYueAdapter
import com.torbedor.base.PluginRely
import com.torbedor.incentive.redpackage.floatView.coinTask.VideoTaskKVStorage
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.AdData
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.GoldTaskData
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.InsertRewardVideoAdData
import com.torbedor.utils.ActivityStack
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StubServer
import java.io.File
import java.time.Duration

/**
 * Starts a run as the host does: host answers (privacy agreed, URL param p2, sign param), the
 * stub server on reward_data.json, ChuanYueAdapter's SDK init and strategy load.
 */
fun startRewardRun(): StubServer {
    val app = RuntimeEnvironment.getApplication()
    PluginRely.setUrlParam("p2", "channel-7")
    PluginRely.setSignParam("sign", "signed")
    useAppConfig(appConfigAnswering { m, args ->
        @Suppress("UNCHECKED_CAST")
        when (m.name) {
            "getAppContext", "getPluginContext" -> app
            "isAgreePrivacy", "isInitThirdSDK" -> true
            "appendURLParam" -> PluginRely.appendURLParam(args[0] as String)
            "addSignParam" -> PluginRely.addSignParam(args[0] as MutableMap<String, String>)
            else -> when (m.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Long::class.javaPrimitiveType -> 0L
                String::class.java -> ""
                else -> null
            }
        }
    })
    val server = StubServer(File(RewardVideoSceneTest::class.java.getResource("/reward_data.json")!!.toURI())).start()
    System.setProperty("ad.server.url", server.url)
    ChuanYueAdapter.initSdk("test")
    ChuanYueAdapter.loadAdStrategy("test")
    // the SDK keeps a former test's strategy until this one arrives: VIDEO_CACHE is this file's
    waitFor("the strategy") { CYAdSDK.getPosStrategy("VIDEO_CACHE") != null }
    return server
}

@RunWith(RobolectricTestRunner::class)
class RewardVideoSceneTest {
    private lateinit var server: StubServer
    private val replies = mutableListOf<Bundle>()
    private val callback = object : Callback {
        override fun onReply(reply: Bundle?, vararg extras: Any?) {
            replies += reply!!
        }
    }

    @Before
    fun start() {
        server = startRewardRun()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityStack.getInstance())
        Robolectric.buildActivity(Activity::class.java).setup()
        // ads a former test left in the cache would stand in for this test's loads
        AdCachePool.take("GROUP_REWARD", null, Int.MAX_VALUE, IAdEntity::class.java, null, null, null)
    }

    @After
    fun stop() = server.stop()

    private fun command(name: String, vararg extras: Pair<String, String>) = Bundle().apply {
        putString("transact_command", name)
        extras.forEach { putString(it.first, it.second) }
    }

    private fun handle(name: String, vararg extras: Pair<String, String>) {
        RewardVideoScene.handleCommand(command(name, *extras), callback)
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
        assertEquals("rv-1", request.param("codeId"))
        assertEquals("signed", request.param("sign"))
        assertEquals("channel-7", request.param("p2"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("reward_video_on_show", "reward_video_finish"), broadcasts)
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
    fun welfareScreenClickShowsThroughTheSplashRewardManager() {
        handle("COMMAND_WELFARE_REWARD_BUTTON_CLICK", "reward_params_from_h5" to
            """{"adPos":"WELFARE_SCREEN","actionId":"act-w","taskId":"task-welfare","subTaskId":"sub-w"}""")

        val finish = finished()
        assertEquals(listOf("reward_video_on_show", "reward_video_watch_success", "reward_video_finish"), actions())
        assertEquals(80, amountIn(finish))
        assertEquals("WELFARE_SCREEN", replies.first().getString("adPos"))
        assertEquals("task-welfare", rewardRequests().single().param("taskId"))
    }

    @Test
    fun welfareClickWithBadJsonRepliesAndShowsNothing() {
        handle("COMMAND_WELFARE_REWARD_BUTTON_CLICK", "reward_params_from_h5" to "{adPos:")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(replies.isEmpty())
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(server.requests("/lg/inventory").isEmpty())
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
    fun groupRewardPreloadFillsTheCacheTheNextShowTakes() {
        handle("COMMAND_PRE_LOAD_REWARD_VIDEO", "adPos" to "GROUP_REWARD")
        waitFor("the preload") { CYAdSDK.hasAdInPool("GROUP_REWARD", null) }
        shadowOf(Looper.getMainLooper()).idle()
        val asked = server.requests("/lg/inventory").size
        assertEquals(1, asked)

        var askedAtLoad = -1
        clickLater()
        RewardVideoScene.handleCommand(command("COMMAND_DRAW_REWARD_BUTTON_CLICK", "adPos" to "VIDEO_WELFARE_GOLD",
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
