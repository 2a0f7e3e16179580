// Stand-in for the host image loader's result listener (bitmap form).
package com.torbedor.imageloader.strategy;

import android.graphics.Bitmap;

public interface OnBitmapListener {
    void onSuccess(Bitmap bitmap);

    void onFail(String msg);
}
