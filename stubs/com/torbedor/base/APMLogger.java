// Stand-in for the host app's APM logger: writes the record to the log at its level.
package com.torbedor.base;

import com.torbedor.utils.LOG;

public final class APMLogger {

    private APMLogger() {
    }

    public static void log(String tag, String msg, LOG.LEVEL level) {
        String text = "APM " + msg;
        switch (level) {
            case VERBOSE: LOG.V(tag, text); break;
            case DEBUG: LOG.D(tag, text); break;
            case WARN: LOG.W(tag, text); break;
            case ERROR: LOG.E(tag, text); break;
            default: LOG.I(tag, text);
        }
    }
}
