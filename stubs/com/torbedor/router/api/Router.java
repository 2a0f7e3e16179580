// Stand-in for the host app's router (com.torbedor.router.api.Router): providers that the host
// (or a run) registers under a path, and looks up by it.
package com.torbedor.router.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Router {

    private static final Router INSTANCE = new Router();
    private final Map<String, Object> mProviders = new ConcurrentHashMap<>();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void register(String path, Object provider) {
        mProviders.put(path, provider);
    }

    /** The provider registered under path, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getProvider(String path) {
        return (T) mProviders.get(path);
    }
}
