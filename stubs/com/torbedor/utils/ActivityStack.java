// Stand-in for the host app's ActivityStack: follows the Activities through the Application's
// lifecycle callbacks (registered on first use, so the host calls getInstance() at its start).
package com.torbedor.utils;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityStack();
            ActivityThread.currentApplication().registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /** The most recently created or resumed Activity that is still alive, or null. */
    public synchronized Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        onActivityCreated(activity, null);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
