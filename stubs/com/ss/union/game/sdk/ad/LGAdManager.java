// Stand-in for the LG SDK's ad entry: hands out its one mediation ad service.
package com.ss.union.game.sdk.ad;

public final class LGAdManager {
    private static final LGMediationAdService service = new LGMediationAdService();

    private LGAdManager() {
    }

    public static LGMediationAdService getMediationAdService() {
        return service;
    }
}
