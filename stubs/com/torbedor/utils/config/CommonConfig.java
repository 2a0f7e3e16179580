// Stand-in for the host app's CommonConfig: common settings kept in SharedPreferences.
package com.torbedor.utils.config;

import com.torbedor.mmkvstore.KVStorage;

public final class CommonConfig extends KVStorage {

    private static final String NAME = "common_config";

    private CommonConfig() {
    }

    public static long getLong(String key, long def) {
        return obtainSP(NAME).getLong(key, def);
    }

    public static void setLong(String key, long value) {
        doCommit(obtainEditor(NAME).putLong(key, value));
    }

    public static String getString(String key, String def) {
        return obtainSP(NAME).getString(key, def);
    }

    public static void setString(String key, String value) {
        doCommit(obtainEditor(NAME).putString(key, value));
    }

    public static void setInt(String key, int value) {
        doCommit(obtainEditor(NAME).putInt(key, value));
    }
}
