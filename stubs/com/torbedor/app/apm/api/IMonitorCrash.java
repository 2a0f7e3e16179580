// Stand-in for the host app's crash monitor: a custom error is written to the error log.
package com.torbedor.app.apm.api;

import com.torbedor.utils.LOG;

import java.util.Map;

public interface IMonitorCrash {

    IMonitorCrash LOGGING = (message, type, throwable, map) ->
            LOG.E("IMonitorCrash", message + " type:" + type + " " + map, throwable);

    void reportCustomErr(String message, String type, Throwable throwable, Map<String, String> map);

    static IMonitorCrash insOrNull() {
        return LOGGING;
    }
}
