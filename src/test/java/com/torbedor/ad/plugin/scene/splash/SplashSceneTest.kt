/*
 * Drives the plug-in's splash the way a host does. Each test starts the server and provider with
 * startHost, sets the provider's splash view as a fresh Activity's content, and compares the what
 * codes that view sends to the host Handler, in arrival order. stopServer reads the lateinit
 * server after every test, so each test must call start first.
 */
package com.torbedor.ad.plugin.scene.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.cy.common.base.init.waitFor
import com.torbedor.ad.api.router.IAdProvider
import com.torbedor.ad.plugin.scene.impl.splash.R
import example.command
import example.exampleData
import example.startHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashSceneTest {
    private lateinit var server: StubServer
    private lateinit var provider: IAdProvider
    private val messages = mutableListOf<Int>()
    /**
     * The Handler runs on the main looper, so a code is recorded only once the test idles that
     * looper.
     */
    private val host = Handler(Looper.getMainLooper()) { messages += it.what; true }

    private fun start(data: File = exampleData()) {
        startHost(data).let { server = it.first; provider = it.second }
    }

    /**
     * setContentView attaches the view, which gives it the first measure that the request waits
     * for.
     */
    private fun showSplash(): SplashView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = provider.getSplashView(activity, host) as SplashView
        activity.setContentView(view)
        // the request starts 20 ms after the container's first measure
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return view
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aSplashFromTheInventoryIsShownAndTheHostHearsRenderThenClose() {
        start()
        val view = showSplash()
        val adRoot = view.findViewById<ViewGroup>(R.id.zy_img_contain)!!
        // The render message is delivered only when the looper runs, which is why the looper is
        // idled before the list is compared.
        waitFor("render") { adRoot.childCount == 1 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(SplashView.MSG_SPLASH_AD_RENDER), messages)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.img_logo)!!.visibility)

        adRoot.getChildAt(0).performClick()
        assertTrue(view.isClickedAdv())
        // the ad closes after its 3 s: the host is told at once, not 6 s after the show
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // 22 also arrives alone when there is no inventory, so the host hears the end of a shown
        // ad and a failure as the same code.
        assertEquals(listOf(SplashView.MSG_SPLASH_AD_RENDER, 22), messages)
    }

    @Test
    fun withoutInventoryTheHostIsToldToLeaveAtOnce() {
        start(exampleData { it.replace("\"inventory\"", "\"no_inventory\"") })
        val view = showSplash()
        waitFor("failure") { messages.isNotEmpty() }
        assertEquals(listOf(22), messages)
        assertEquals(0, view.findViewById<ViewGroup>(R.id.zy_img_contain)!!.childCount)
    }

    @Test
    fun theWarmIntervalFallsBackTo60WhileTheColdOneIsPassedOn() {
        start()
        // A missing reply gives null and fails the equality.
        fun ask(name: String) = provider.transact(command(name), null)?.getInt(name)
        assertEquals(60, ask("KEY_SP_WARM_AD_INTERVAL_TIME"))
        assertEquals(30, ask("KEY_SP_COLD_AD_INTERVAL_TIME"))
    }
}
