// Stand-in for the host app's image loader: fetches the URL on a worker thread, decodes it and
// sets it on the ImageView on the main thread; on failure the given placeholder is set (when
// one is given). The blur is a down- and up-scaling of the image by the radius.
package com.torbedor.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.torbedor.imageloader.strategy.OnImageListener;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ZYImageLoader {
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ZYImageLoader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ZYImageLoader() {
    }

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, null, null);
    }

    public static void loadImage(ImageView view, String url, int placeholderRes) {
        load(view, url, 1, view.getContext().getDrawable(placeholderRes), null);
    }

    public static void loadImage(ImageView view, String url, Drawable placeholder, OnImageListener listener) {
        load(view, url, 1, placeholder, listener);
    }

    public static void loadBlur(ImageView view, String url, int radius) {
        load(view, url, Math.max(1, radius), null, null);
    }

    private static void load(ImageView view, String url, int blurRadius, Drawable placeholder, OnImageListener listener) {
        executor.execute(() -> {
            Bitmap bitmap = null;
            String error = "no image at " + url;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null && blurRadius > 1) {
                    Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / blurRadius),
                            Math.max(1, bitmap.getHeight() / blurRadius), true);
                    bitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
                }
            } catch (Exception e) {
                error = e.toString();
            }
            final Bitmap result = bitmap;
            final String failure = error;
            mainHandler.post(() -> {
                if (result != null) {
                    view.setImageBitmap(result);
                    if (listener != null) {
                        listener.onSuccess(new BitmapDrawable(view.getResources(), result));
                    }
                } else {
                    if (placeholder != null) {
                        view.setImageDrawable(placeholder);
                    }
                    if (listener != null) {
                        listener.onFail(failure);
                    }
                }
            });
        });
    }
}
