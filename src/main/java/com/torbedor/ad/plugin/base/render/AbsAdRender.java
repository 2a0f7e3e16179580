/*
 * Base class for ad renders. render and renderTemplate both store the two listeners weakly, then
 * delegate to the subclass's renderReal or renderTemplateReal. Every other hook returns null or
 * false, or does nothing, unless overridden, so a subclass implements only what its ad needs.
 */
package com.torbedor.ad.plugin.base.render;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 广告渲染器：render 时弱引用保存监听，由子类生成广告 View；生命周期方法默认不做事
 *
 * @param <T> 渲染的广告实体
 */
public abstract class AbsAdRender<T> {

    /**
     * Replaced on every render call and held weakly, so the render never keeps a listener alive.
     * Subclasses must null-check get() before each use, because a collected listener simply
     * receives no events.
     */
    protected WeakReference<IAdRenderListener> wrAdRenderListener;
    protected WeakReference<IVideoFinishListener> wrIVideoFinishListener;

    /**
     * @return 广告 View，渲染失败为 null
     */
    public View render(Activity activity, T adEntity, IAdRenderListener listener,
                       IVideoFinishListener videoFinishListener, Bundle extra) {
        // Listeners are stored before rendering so callbacks wired up inside renderReal can
        // already reach them.
        keepListeners(listener, videoFinishListener);
        return renderReal(activity, adEntity, extra);
    }

    /**
     * 模板广告：SDK 已渲染出 adView
     */
    public View renderTemplate(Activity activity, T adEntity, View adView, float width, float height,
                               IAdRenderListener listener, IVideoFinishListener videoFinishListener, Bundle extra) {
        keepListeners(listener, videoFinishListener);
        return renderTemplateReal(activity, adEntity, adView, width, height, extra);
    }

    private void keepListeners(IAdRenderListener listener, IVideoFinishListener videoFinishListener) {
        wrAdRenderListener = new WeakReference<>(listener);
        wrIVideoFinishListener = new WeakReference<>(videoFinishListener);
    }

    protected abstract View renderReal(Activity activity, T adEntity, Bundle extra);

    protected View renderTemplateReal(Activity activity, T adEntity, View adView, float width, float height, Bundle extra) {
        // A render without template support returns null here, which means the template path
        // fails.
        return null;
    }

    public abstract View getAdView();

    public abstract T getAdEntity();

    public List<ISspSelfRenderEntity> getAdList() {
        return null;
    }

    public View getFreeLayout() {
        return null;
    }

    public void hideAdFreeLayout() {
    }

    public boolean isShowCTRView() {
        // False by default, so a render without a CTR layer reports none.
        return false;
    }

    public void registerAdViewBeforeAddView(Context context) {
    }

    public void onAdShow(Activity activity) {
    }

    public void onResume() {
    }

    public boolean isVideoAd() {
        return false;
    }

    public void onVideoResume() {
    }

    public void onVideoPause() {
    }

    /**
     * 接管返回键
     */
    public boolean takeOverBack() {
        // False leaves the back key to the host.
        return false;
    }

    public void onDestroy() {
    }
}
