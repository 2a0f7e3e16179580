// Stand-in for the host app's plug-in router client: a plug-in (owner) looks up a provider
// registered with the host's Router.
package com.torbedor.modulep.router;

import com.torbedor.router.api.Router;

public final class PluginRouterClient {

    private PluginRouterClient() {
    }

    /** The provider registered under path, or null; owner names the asking plug-in. */
    public static <T> T getProvider(String owner, String path) {
        return Router.getInstance().getProvider(path);
    }
}
