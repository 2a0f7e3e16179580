// Stand-in for the host app's analytics tracker: logs each event with its data.
package com.torbedor.app.analytics;

import com.torbedor.utils.LOG;

import org.json.JSONObject;

public final class SensorEventTracker {

    private SensorEventTracker() {
    }

    public static void trackEvent(String eventName, JSONObject data) {
        LOG.I("SensorEventTracker", eventName + " " + data);
    }
}
