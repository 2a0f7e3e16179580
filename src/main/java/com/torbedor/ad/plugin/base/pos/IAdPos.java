/*
 * Contract for one ad position. The host loads it, asks whether it should show, takes its view,
 * passes book and extra data, sends commands through transact, and forwards the page's show, hide,
 * resume, pause and destroy events.
 */
package com.torbedor.ad.plugin.base.pos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torbedor.ad.api.Callback;

/**
 * 一个广告位：加载、取 View 以及随宿主页面的生命周期
 */
public interface IAdPos {

    /**
     * 加载拦截回调
     */
    interface ILoadAdInterceptListener {
    }

    void loadAd(boolean canLoad, ILoadAdInterceptListener listener);

    Bundle needShowAd(Bundle params);

    View getAdView(Activity activity, Bundle params);

    void setBookId(String bookId);

    void setExtras(Bundle extras);

    Bundle transact(Bundle params, Callback callback);

    void onAdShow(Activity activity, Bundle params);

    void onAdDismiss();

    void onAdHide();

    void onAdResume();

    void onAdPause();

    void onDestroy();
}
