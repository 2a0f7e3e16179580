/*
 * Filters Application-wide lifecycle callbacks down to one activity and forwards that activity's
 * pause and resume to a listener. The caller registers it, and the monitor removes itself when the
 * activity is destroyed.
 */
package com.torbedor.ad.plugin.base.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tells the listener when the one activity it watches pauses or resumes. Registered on the
 * Application; it unregisters itself when that activity is destroyed.
 */
class PauseResumeActivityMonitor<T : IPauseResumeListener>(listener: T, activity: Activity) :
    Application.ActivityLifecycleCallbacks {
    /**
     * Both are held weakly so the monitor keeps neither alive. Once the activity is collected, no
     * event matches any more.
     */
    private val wrListener = WeakReference(listener)
    private val wrActivity = WeakReference(activity)

    override fun onActivityResumed(activity: Activity) {
        // Compares by identity, so another instance of the same activity class is ignored.
        if (activity === wrActivity.get()) {
            wrListener.get()?.resume()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity === wrActivity.get()) {
            wrListener.get()?.pause()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity === wrActivity.get()) {
            // After this, no further events reach the listener.
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
