/*
 * Plays the host's part around the ad plug-in under Robolectric, both for the example job below
 * and for other tests. exampleData copies the data file through an edit. startHost serves that
 * file from a StubServer, sets the host's values and router entries, registers the plug-in's
 * provider, and returns only once a new SCREEN strategy is loaded. run takes a job name from a
 * system property, drives the provider with these helpers, and prints the replies, views and
 * server requests it sees.
 */
package example

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.init.waitFor
import com.torbedor.ad.api.Callback
import com.torbedor.ad.api.router.IAdProvider
import com.torbedor.ad.plugin.app.AdPluginName
import com.torbedor.ad.plugin.app.BuildConfig
import com.torbedor.ad.plugin.app.DsddSukanAdProvider
import com.torbedor.ad.plugin.app.ProviderPath
import com.torbedor.app.account.api.IAccount
import com.torbedor.app.identity.oaid.OAIDHelper
import com.torbedor.base.PluginRely
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.eva.main.api.IMainProvider
import com.torbedor.incentive.redpackage.floatView.coinTask.VideoTaskKVStorage
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.AdData
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.GoldTaskData
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.InsertRewardVideoAdData
import com.torbedor.modulep.router.PluginRouterClient
import com.qihoo360.replugin.RePlugin
import com.torbedor.router.api.Router
import com.torbedor.utils.ActivityStack
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StubServer
import java.io.File
import java.time.Duration

/** the example's data file, passed through edit */
fun exampleData(edit: (String) -> String = { it }): File = File.createTempFile("data", ".json").apply {
    // The copy is removed when the JVM exits, not after each test.
    deleteOnExit()
    // The relative path resolves against the working directory, so the run must start at the
    // project root; edit gets the whole text, and its result is written as is.
    writeText(edit(File("stubs/standin/server/example_data.json").readText()))
}

/** a host command: transact_command name with string extras */
fun command(name: String, vararg extras: Pair<String, String>) = Bundle().apply {
    // Every extra is put as a string, so a command that needs an int or float extra builds its
    // Bundle by hand, as the feed job does.
    putString("transact_command", name)
    extras.forEach { putString(it.first, it.second) }
}

/**
 * The host's part, and no more: starts the stub ad servers on a data file, sets the host's
 * values, loads the plug-in's provider through the router and loads the strategy.
 */
fun startHost(data: File = exampleData(), debug: Boolean = false): Pair<StubServer, IAdProvider> {
    val app = RuntimeEnvironment.getApplication()
    // Marks the Application debuggable; run asks for this only in the test_tools job.
    if (debug) app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
    val server = StubServer(data).start()
    // The server's address goes into a JVM-wide system property, so each start overwrites the one
    // before.
    System.setProperty("ad.server.url", server.url)
    // After this, RePlugin reports the plug-in under AdPluginName at the build's version; any
    // other name gives -1 or null.
    RePlugin.setLoadedPlugin(AdPluginName, BuildConfig.VERSION_CODE)
    PluginRely.setUrlParam("p2", "channel-1")
    PluginRely.setUrlParam("p4", "platform-1")
    PluginRely.setSignParam("sign", "host-sign")
    OAIDHelper.setOAID("host-oaid")
    val router = Router.getInstance()
    // Each host service is a one-method lambda with a fixed answer: the main provider answers true
    // and the account answers reader-1.
    router.register("/main/main/main/", IMainProvider { true })
    router.register("/main/account/account/", IAccount { "reader-1" })
    router.register("/plugin/pluginwebdiff_feed_sukan_eva/feed/FeedProviderImpl",
        IPlayerProvider { IPlayerProvider.ReadTimeInfo(20 * 60_000L, 90 * 60_000L) })
    // ActivityStack registers with the first Application of the JVM; a later test runs in a new one
    app.registerActivityLifecycleCallbacks(ActivityStack.getInstance())
    // the host loads the plug-in and hands its provider to the router under the plug-in's path
    router.register(ProviderPath, DsddSukanAdProvider())
    // The provider is fetched back through PluginRouterClient, the way host code gets it, and !!
    // fails at once if the path resolves to nothing.
    val provider = PluginRouterClient.getProvider<IAdProvider>("host", ProviderPath)!!
    val former = CYAdSDK.getPosStrategy("SCREEN") // a former run's, in a JVM that ran one
    provider.loadAdStrategy("host start")
    // Compares by identity, not just against null, so a SCREEN strategy left in the SDK by an
    // earlier test does not end the wait early.
    waitFor("the strategy") { CYAdSDK.getPosStrategy("SCREEN").let { it != null && it !== former } }
    return server to provider
}

/**
 * Runs one job of the plug-in as the host drives it and prints what comes back:
 * `mvn -B -q test -Dtest=HostExample -Djob=<job>` (strategy, splash, reward, middle_reward,
 * welfare, preload, exposure, reward_request, feed, banner, test_tools, oaid), optionally
 * `-Ddata=<data file>` (default: stubs/standin/server/example_data.json).
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    private val main = shadowOf(Looper.getMainLooper())
    private val replies = mutableListOf<Bundle>()
    /**
     * Records and prints every reply; the callback's second argument is ignored.
     */
    private val callback = Callback { reply, _ -> replies += reply; println("reply: $reply") }

    /**
     * Collects the non-blank text of every TextView in the tree, depth first; Button extends
     * TextView, so button labels are included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * finished never clears replies, so a finish left from an earlier command also satisfies the
     * wait; the welfare job clears the list each round for this reason.
     */
    private fun finished() = waitFor("the reward's finish") { replies.any { it.getString("reward_action") == "reward_video_finish" } }

    @Test
    fun run() {
        val job = System.getProperty("job", "strategy")
        // A path given in the data property wins over the example file.
        val (server, provider) = startHost(System.getProperty("data")?.let(::File) ?: exampleData(), job == "test_tools")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        main.idleFor(Duration.ofSeconds(1)) // the host has been up a while (the reward show's click guard)
        println("== job $job")
        when (job) {
            "strategy" -> {
                provider.loadAdStrategyExtra("example", Bundle().apply { putString("video_id", "video-1") })
                waitFor("the extra strategy") { server.requests("/strategy").size == 2 }
                for (pos in listOf("SCREEN", "GROUP_REWARD", "PLAYER_FEED", "VIDEO_END_SCREEN", "NOT_SERVED")) {
                    println("isShowAd($pos) = ${provider.isShowAd(Bundle().apply { putString("adPos", pos) })}")
                }
            }
            "splash" -> {
                val messages = mutableListOf<Int>()
                val view = provider.getSplashView(activity, Handler(Looper.getMainLooper()) {
                    messages += it.what; println("host handler: message ${it.what}"); true
                }) as View
                activity.setContentView(view)
                main.idleFor(Duration.ofMillis(50)) // the request starts 20 ms after the view's first measure
                // Waits for either 31 or 22, whichever the splash sends; 22 is also the code
                // awaited below as the splash's end.
                waitFor("the splash") { 31 in messages || 22 in messages }
                println("splash view: ${texts(view)}")
                main.idleFor(Duration.ofSeconds(4))
                waitFor("the splash's end") { 22 in messages }
                println("cold interval: " + provider.transact(command("KEY_SP_COLD_AD_INTERVAL_TIME"), null))
                println("warm interval: " + provider.transact(command("KEY_SP_WARM_AD_INTERVAL_TIME"), null))
            }
            "reward" -> {
                // A reward button click carries the position and the action, task and sub-task ids
                // as string extras; the job ends when a reward_video_finish reply arrives.
                provider.transact(command("COMMAND_DRAW_REWARD_BUTTON_CLICK", "adPos" to "VIDEO_WELFARE_GOLD",
                    "actionId" to "act-1", "taskId" to "task-gold", "subTaskId" to "sub-1"), callback)
                finished()
            }
            "middle_reward" -> {
                // Saves the master and sub-task ad data and a task limit of 5 before the command,
                // then closes the middle reward once it has finished.
                VideoTaskKVStorage.saveInsertRewardVideoAdData(InsertRewardVideoAdData(
                    AdData("act-m", "task-master", "sub-m"), AdData("act-s", "task-sub", "sub-s", amount = 30)))
                VideoTaskKVStorage.saveInsertRewardVideoTaskData(GoldTaskData(rewardLimitCount = 5))
                provider.transact(command("command_middle_reward_video"), callback)
                finished()
                provider.transact(command("command_middle_reward_video_close"), callback)
            }
            "welfare" -> for ((pos, task) in listOf("WELFARE_SCREEN" to "task-welfare", "VIDEO_WELFARE_INSERT" to "task-insert")) {
                // Clearing each round makes finished wait for this round's own finish, not the
                // first round's.
                replies.clear()
                provider.transact(command("COMMAND_WELFARE_REWARD_BUTTON_CLICK", "reward_params_from_h5" to
                    """{"adPos":"$pos","actionId":"act-w","taskId":"$task","subTaskId":"sub-w"}"""), callback)
                finished()
            }
            "preload" -> {
                for (name in listOf("COMMAND_PRE_LOAD_WELFARE_SCREEN" to "WELFARE_SCREEN", "COMMAND_PRE_LOAD_WELFARE_INSERT" to "VIDEO_WELFARE_INSERT",
                    "COMMAND_PRE_LOAD_REWARD_VIDEO" to "GROUP_REWARD")) {
                    provider.transact(command(name.first, "adPos" to name.second), callback)
                    // Each preload is awaited until the pool holds an ad for that position, and
                    // only then is the next command sent.
                    waitFor("the preload of ${name.second}") { CYAdSDK.hasAdInPool(name.second, null) }
                    println("${name.first}: ${name.second} cached")
                }
                // The ANY preload is not awaited: main.idle runs only what is already due on the
                // looper.
                provider.transact(command("COMMAND_PRE_LOAD_REWARD_VIDEO_ANY", "adPos" to "GROUP_REWARD"), callback)
                main.idle()
            }
            "exposure" -> {
                provider.transact(command("COMMAND_CLIENT_REWARD_BUTTON_SHOW", "adPos" to "VIDEO_WELFARE_GOLD", "enterPos" to "theater"), callback)
                provider.transact(command("COMMAND_WELFARE_REWARD_BUTTON_SHOW", "reward_params_from_h5" to
                    """{"adPos":"VIDEO_WELFARE_GOLD","enterPos":"welfare"}"""), callback)
                // One report request is expected for each of the two button-show commands.
                waitFor("the reports") { server.requests("/report/").size == 2 }
            }
            "reward_request" -> {
                provider.transact(command("reward_request_action", "actionId" to "act-1", "taskId" to "task-gold", "subTaskId" to "sub-1"), callback)
                provider.transact(command("reward_request_action", "actionId" to "act-1", "taskId" to "task-unknown", "subTaskId" to "sub-1"), callback)
                waitFor("two replies") { replies.size == 2 }
            }
            "feed" -> {
                // A feed manager for PLAYER_FEED with no container; playId is an int, so this
                // Bundle is built by hand.
                val feed = provider.getAdPosManager(activity, null, Bundle().apply { putString("adPos", "PLAYER_FEED"); putInt("playId", 1) }, callback)!!
                feed.loadAd(activity, Bundle())
                waitFor("the feed ad") { replies.any { it.getString("transact_command") == "COMMAND_LOAD_FROM_CACHE_ONLY_COMPLETE" } }
                val view = feed.getAdView(activity, Bundle())!!
                println("feed ad view: ${texts(view)}")
                // The shown view is identified by its hashCode, passed under
                // COMMAND_MIDDLE_AD_HASH_CODE.
                feed.onAdShow(activity, Bundle().apply { putInt("COMMAND_MIDDLE_AD_HASH_CODE", view.hashCode()) })
                for ((item, episode) in listOf("item-1" to 1f, "item-2" to 2f)) {
                    // Asks, for each item, whether a middle ad goes after it, with the ad position
                    // given as a float episode number.
                    val answer = feed.transact(Bundle().apply {
                        putString("transact_command", "COMMAND_NEED_INSERT_MIDDLE_AD_NEXT")
                        putString("item_id", item); putInt("item_type", 0); putInt("item_position", 0)
                        putInt("item_count", 10); putFloat("ad_start_in_position", episode)
                    }, null)
                    println("insert a middle ad after $item: $answer")
                }
            }
            "banner" -> {
                val container = FrameLayout(activity).also { activity.setContentView(it) }
                val play = Bundle().apply { putString("adPos", "VIDEO_END_SCREEN"); putString("from", "example")
                    putBoolean("canPlay", true); putInt("playId", 1); putFloat("ad_start_in_position", 3f) }
                // The banner loads into a container that is the Activity's content, so the
                // container is attached when the ad view is added.
                provider.getAdPosManager(activity, container, play, callback)!!.loadAd(activity, play)
                waitFor("the banner") { container.childCount > 0 }
                main.idleFor(Duration.ofMillis(100))
                println("banner view: ${texts(container)}")
            }
            "test_tools" -> {
                provider.transact(command("command_add_test_tools"), callback)
                main.idle()
                // This is null when no dialog was shown, and the print then shows null.
                val dialog = ShadowDialog.getLatestDialog() as AlertDialog?
                println("test tools: ${dialog?.window?.decorView?.let { texts(it) }}")
            }
            "oaid" -> {
                // The new oaid is set before the strategy is loaded again, and the second strategy
                // request's oaid parameter is printed to show whether it changed.
                provider.setOaid("new-oaid")
                provider.loadAdStrategy("example")
                waitFor("the strategy request") { server.requests("/strategy").size == 2 }
                println("the strategy request carries oaid=${server.requests("/strategy").last().param("oaid")}")
            }
            else -> println("unknown job $job")
        }
        main.idle()
        println("the servers saw:")
        server.requests.forEach { println("  $it") }
        server.stop()
    }
}
