// Stand-in for the host app's MMKV key-value store (com.torbedor.mmkvstore.KVStorage): each store
// name is a SharedPreferences file of the host Application.
package com.torbedor.mmkvstore;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class KVStorage {

    public static SharedPreferences obtainSP(String name) {
        return ActivityThread.currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor obtainEditor(String name) {
        return obtainSP(name).edit();
    }

    public static void doCommit(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
