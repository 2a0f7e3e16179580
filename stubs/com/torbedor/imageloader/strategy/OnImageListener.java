// Stand-in for the host image loader's result listener (drawable form).
package com.torbedor.imageloader.strategy;

import android.graphics.drawable.Drawable;

public interface OnImageListener {
    void onSuccess(Drawable drawable);

    void onFail(String msg);
}
