/*
 * Robolectric test. Once the SDK is initialised, an activity whose class is listed in
 * sRewardActivities gets its window callback wrapped on resume, exactly once, while other
 * activities keep their own callback.
 */
package com.cy.business.incentive.window

import android.app.Activity
import androidx.appcompat.view.internal.WindowCallback
import com.cy.business.ad_core.lifecycle.CYActivityLifecycleCallbacks
import com.cy.business.incentive.reward.video.RewardVideoActivities
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.init.CYInitConfig
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IncentiveWindowManagerTest {

    @Test
    fun resumedRewardActivityGetsTheWindowCallbackWrapperOnce() {
        val app = RuntimeEnvironment.getApplication()
        // Third-party SDK init is turned off for this test.
        CYAdSDK.init(app, app, CYInitConfig.Builder().setIsInitThirdSDK(false).build(), null)
        // not a reward activity: its window keeps its own callback
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(other, other.window.callback)

        // Added before building, so the name is listed when the activity resumes. The finally
        // block removes it because the set is static and shared with other tests.
        RewardVideoActivities.sRewardActivities.add(Activity::class.java.name)
        try {
            val controller = Robolectric.buildActivity(Activity::class.java).setup()
            val activity = controller.get()
            assertSame(activity, CYActivityLifecycleCallbacks.currentActivity)
            val wrapper = activity.window.callback as WindowCallback
            assertSame(activity, wrapper.wrapped)

            // A second resume must reuse the wrapper instead of wrapping it again.
            controller.pause().resume()
            assertSame(wrapper, activity.window.callback)
        } finally {
            RewardVideoActivities.sRewardActivities.remove(Activity::class.java.name)
        }
    }
}
