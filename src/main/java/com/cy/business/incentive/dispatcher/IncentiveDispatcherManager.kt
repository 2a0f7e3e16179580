package com.cy.business.incentive.dispatcher

import android.app.Activity
import com.cy.library.logger.ADLog

/**
 * Hears each resume of a reward activity, once its window is wrapped.
 */
object IncentiveDispatcherManager {
    private const val TAG = "Incentive-Dispatcher"

    @JvmStatic
    fun onActivityResume(activity: Activity) {
        ADLog.i(TAG, "reward activity resumed: ${activity.componentName.className}")
    }
}
