/*
 * Robolectric test. In a debug host, the test-tools command opens a dialog listing positions and
 * their schedules. Ticking the ban box of one GROUP_REWARD schedule must make a reward load fail
 * with no fill and leave the server's inventory path unrequested.
 */
package com.cy.business.ad_core.tools

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.cy.common.base.constant.Error
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.init.waitFor
import com.cy.common.base.load.FlowLoadParam
import com.cy.common.base.load.IAdLoadListener
import com.cy.common.base.load.LoadMode
import example.command
import example.startHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TestToolsInitTest {

    /**
     * Returns the leaves of the view tree, depth first; the groups themselves are left out.
     */
    private fun views(view: View): List<View> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    @Test
    fun inADebugAppTheHostsCommandOpensTheToolAndABannedScheduleIsSkippedByALoad() {
        val (server, provider) = startHost(debug = true)
        Robolectric.buildActivity(Activity::class.java).setup()

        provider.transact(command("command_add_test_tools"), null)
        // CheckBox extends TextView, so the walk below skips check boxes until it reaches the
        // title text. It then takes the first matching box under that title, not one under an
        // earlier position.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // the position's title, then its schedules
        views(dialog.window!!.decorView).filterIsInstance<TextView>()
            .dropWhile { it is CheckBox || it.text != "GROUP_REWARD" }
            .first { it is CheckBox && it.text.startsWith("屏蔽 gromoreSDK reward-1") }.performClick()

        var failure: Error? = null
        val param = FlowLoadParam.Builder(LoadMode.LoadToReturn).setRequestPos("GROUP_REWARD").build()
        CYAdSDK.loadRewardAd(param, object : IAdLoadListener<List<IRewardEntity>> {
            // Any fill fails the test outright.
            override fun onAdFetched(adList: List<IRewardEntity>) = throw AssertionError("banned schedule filled")
            override fun onFail(error: Error) {
                failure = error
            }
        })
        // The load answers asynchronously, so waitFor polls until the listener has set failure.
        waitFor("load failure") { failure != null }
        // Stopped before the asserts; its recorded requests are still read below.
        server.stop()

        assertEquals(Error.CODE_NO_FILL, failure!!.code)
        // the banned schedule is never asked for ads
        assertTrue(server.requests("/lg/inventory").isEmpty())
    }
}
