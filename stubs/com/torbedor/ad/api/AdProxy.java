// Stand-in for the host app's AdProxy: hands a command to the ad plug-in's provider, found through
// the host's Router under the plug-in's provider path.
package com.torbedor.ad.api;

import android.os.Bundle;

import com.torbedor.ad.api.router.IAdProvider;
import com.torbedor.router.api.Router;

public final class AdProxy {

    /** Where the host registers the ad plug-in's provider. */
    public static final String PROVIDER_PATH = "/plugin/pluginwebdiff_ad_sukan_eva/provider/ad";

    private AdProxy() {
    }

    /** Null when no ad provider is registered. */
    public static Bundle transact(Bundle actionIn, Callback callback) {
        IAdProvider provider = Router.getInstance().getProvider(PROVIDER_PATH);
        return provider == null ? null : provider.transact(actionIn, callback);
    }
}
