// Stand-in for the host app's ViewUtil: visibility helpers that skip a null view.
package com.torbedor.utils;

import android.view.View;

public final class ViewUtil {

    private ViewUtil() {
    }

    public static void showView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        if (view != null) view.setVisibility(View.INVISIBLE);
    }

    public static void goneView(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }
}
