package com.cy.business.ad_core.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cy.business.incentive.window.IncentiveWindowManager
import java.lang.ref.WeakReference

/**
 * The SDK's activity watcher, registered on the application at init: it keeps the activity
 * resumed last and hands each resume on to the incentive window manager.
 */
object CYActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null

    /** the activity resumed last, until it is destroyed */
    @JvmStatic
    val currentActivity: Activity?
        get() = current?.get()

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
        IncentiveWindowManager.handleActivityResumed(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
