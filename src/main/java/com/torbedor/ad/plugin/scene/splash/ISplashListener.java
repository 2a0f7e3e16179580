/*
 * Callbacks a splash fetcher makes as its ad renders, shows, is clicked, closes or fails.
 */
package com.torbedor.ad.plugin.scene.splash;

/**
 * What a splash fetcher tells the splash view about its ad.
 */
public interface ISplashListener {

    /** the ad is drawn into the container; fullScreen: it fills it */
    void onAdRender(boolean fullScreen);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed();
}
