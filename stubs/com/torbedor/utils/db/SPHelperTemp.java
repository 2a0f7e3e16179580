// Stand-in for the host app's SPHelperTemp: a SharedPreferences-backed settings store.
package com.torbedor.utils.db;

import com.torbedor.mmkvstore.KVStorage;

public final class SPHelperTemp extends KVStorage {

    private static final String NAME = "sp_helper_temp";
    private static final SPHelperTemp INSTANCE = new SPHelperTemp();

    public static SPHelperTemp getInstance() {
        return INSTANCE;
    }

    public void setInt(String key, int value) {
        doCommit(obtainEditor(NAME).putInt(key, value));
    }
}
