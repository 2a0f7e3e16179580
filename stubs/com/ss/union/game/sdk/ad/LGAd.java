// Stand-in for an ad of the LG SDK (GroMore): its material comes from the stub server's
// inventory. Full-screen shows (reward video, interstitial) call back show, reward verify,
// complete and close in turn on the main thread; a splash draws the ad's title on a plain
// view that a tap clicks and that closes after the ad's duration; a self-render (native) ad
// reports its show once its container is on screen and clicks on the views it was given.
// It plays no video: a video ad's view is a still.
package com.ss.union.game.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public final class LGAd {

    public interface FullScreenListener {
        void onShow();

        void onClick();

        void onRewardVerify(boolean verified);

        void onComplete();

        void onClose();
    }

    public interface SplashListener {
        void onShow();

        void onClick();

        void onClose();
    }

    public interface NativeListener {
        void onShow();

        void onClick(View view);

        void onCreativeClick(View view);
    }

    public final String codeId;
    public final String requestId = UUID.randomUUID().toString();
    public final String title;
    public final String desc;
    public final String imageUrl;
    public final String iconUrl;
    public final int width;
    public final int height;
    public final double price;
    public final boolean video;
    /** seconds */
    public final int duration;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    LGAd(String codeId, JSONObject json) {
        this.codeId = codeId;
        title = json.optString("title");
        desc = json.optString("desc");
        imageUrl = json.optString("imageUrl");
        iconUrl = json.optString("iconUrl");
        width = json.optInt("width", 1280);
        height = json.optInt("height", 720);
        price = json.optDouble("price", 0);
        video = json.optBoolean("video");
        duration = json.optInt("duration", 5);
    }

    public void showFullScreen(Activity activity, FullScreenListener listener) {
        mainHandler.post(listener::onShow);
        mainHandler.post(() -> listener.onRewardVerify(true));
        mainHandler.post(listener::onComplete);
        mainHandler.post(listener::onClose);
    }

    public void showSplash(ViewGroup container, SplashListener listener) {
        TextView view = new TextView(container.getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> listener.onClick());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainHandler.post(listener::onShow);
        mainHandler.postDelayed(() -> {
            if (!destroyed) {
                listener.onClose();
            }
        }, duration * 1000L);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, NativeListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(listener::onClick);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(listener::onCreativeClick);
        }
        if (container.isAttachedToWindow()) {
            mainHandler.post(listener::onShow);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    mainHandler.post(listener::onShow);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** the video ad's view: a still with its title */
    public View getVideoView(Context context) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        return view;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
