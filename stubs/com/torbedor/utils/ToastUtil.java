// Stand-in for the host app's ToastUtil: shows a short Toast on the main thread.
package com.torbedor.utils;

import android.app.ActivityThread;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showShort(String text) {
        HandlerUtil.runOnUiThread(() -> Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show());
    }

    public static void centerShow(String text) {
        HandlerUtil.runOnUiThread(() -> {
            Toast toast = Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
