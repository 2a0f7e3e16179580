/*
 * Events a rendered ad reports back to its owner, each keyed by a strategy id and a cache id and
 * carrying an optional Bundle.
 */
package com.torbedor.ad.plugin.base.render;

import android.os.Bundle;
import android.view.View;

/**
 * 渲染出的广告的事件回调
 */
public interface IAdRenderListener {

    void onAdShow(String adStrategyId, String adCacheId, Bundle params);

    void onAdClick(String adStrategyId, String adCacheId, Bundle params);

    void onAdExpose(String adStrategyId, String adCacheId, Bundle params);

    void onAdDismissed(String adStrategyId, String adCacheId, Bundle params);

    /**
     * Also passes the view that was registered.
     */
    void onAdRegister(String adStrategyId, String adCacheId, Bundle params, View view);

    void onCustomEvent(String adStrategyId, Bundle params, Object... objects);
}
