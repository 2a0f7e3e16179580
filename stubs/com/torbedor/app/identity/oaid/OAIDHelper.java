// Stand-in for the host app's OAID helper: answers the OAID a run sets.
package com.torbedor.app.identity.oaid;

public final class OAIDHelper {

    private static volatile String sOaid;

    private OAIDHelper() {
    }

    public static void setOAID(String oaid) {
        sOaid = oaid;
    }

    public static String getOAID() {
        return sOaid;
    }
}
