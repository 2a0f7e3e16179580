/*
 * Callbacks an ad slot uses to report its load outcome, its end and dismissal.
 */
package com.torbedor.ad.plugin.base.load;

/**
 * 广告位加载过程的回调
 */
public interface IAdListener {

    void onAdLoaded();

    void onAdLoadFail();

    /**
     * 本次加载结束，成功或失败之后都会回调
     */
    void onAdLoadComplete();

    void onAdDismiss();

    boolean hasInsertAd();
}
