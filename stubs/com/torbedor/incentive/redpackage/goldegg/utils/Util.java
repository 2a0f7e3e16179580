// Stand-in for the host app's gold-egg Util: dp to px.
package com.torbedor.incentive.redpackage.goldegg.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public final class Util {

    private Util() {
    }

    public static int dipToPixel2(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }
}
