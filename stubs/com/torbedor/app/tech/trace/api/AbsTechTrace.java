// Stand-in for the host app's tech trace record: report() logs the event with the record.
package com.torbedor.app.tech.trace.api;

import com.torbedor.utils.LOG;

public abstract class AbsTechTrace {

    private final String mEvent;

    protected AbsTechTrace(String event) {
        mEvent = event;
    }

    public void report(boolean immediately) {
        LOG.I("TechTrace", mEvent + " " + this + " immediately:" + immediately);
    }
}
