/*
 * Fetches the splash ad with the SDK's loadSplash, building the request from the activity and
 * container given to loadAd. SDK callbacks are relayed one-to-one to the ISplashListener held by
 * the base class. Each relay checks for null first, so callbacks arriving after onDestroy are
 * dropped. The returned IAdLoad handle is kept so that timeouts and destruction can be passed on
 * to the SDK.
 */
package com.torbedor.ad.plugin.scene.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.cy.common.base.creative.IAdEntity;
import com.cy.common.base.init.CYAdSDK;
import com.cy.common.base.load.FlowLoadParam;
import com.cy.common.base.load.IAdLoad;
import com.cy.common.base.load.ISplashAdListener;
import com.cy.common.base.load.LoadMode;
import com.torbedor.utils.LOG;

public class UnionSplashAdFetcher extends AbsAdFetcher {

    protected String TAG = "SplashView_Fetcher" + this.getClass().getSimpleName();
    private IAdLoad splashLoad;

    public UnionSplashAdFetcher(String pos) {
        super(pos);
    }

    @Override
    public void loadAd(Activity activity, ISplashListener listener, ViewGroup container, boolean isHot) {
        // Runs first so that mListener is set before any SDK callback reads it. When isHot is
        // true, the listener from an earlier load is used.
        super.loadAd(activity, listener, container, isHot);
        // The request position is fixed to "SCREEN" here; mPos is not used.
        FlowLoadParam param = new FlowLoadParam.Builder(LoadMode.LoadToReturn.INSTANCE).setContext(activity).setRequestPos("SCREEN").setAdContainer(container).build();
        LOG.E(TAG, "loadAd 开始请求广告 。。。。。。 ");

        splashLoad = CYAdSDK.loadSplash(param, new ISplashAdListener() {
            @Override
            public void onAdRender(IAdEntity adEntity, boolean isFullScreen) {
                LOG.I(TAG, "onAdRender:" + adEntity.getAdSource() + ", isFullScreen:" + isFullScreen);
                if(mListener != null){
                    mListener.onAdRender(isFullScreen);
                }
            }

            @Override
            public void onAdShow(IAdEntity adEntity) {
                LOG.I(TAG, "onAdShow:" + adEntity.getAdSource());
                if(mListener != null){
                    mListener.onAdShow();
                }
            }

            @Override
            public void onAdClick(IAdEntity adEntity) {
                LOG.I(TAG, "onAdClick:" + adEntity.getAdSource());
                if(mListener != null){
                    mListener.onAdClick();
                }
            }

            @Override
            public void onAdClose(String reason) {
                LOG.I(TAG, "onAdClose:" + reason);
                if(mListener != null){
                    mListener.onAdClose();
                }
            }

            /**
             * @param error 广告加载失败回调
             */
            @Override
            public void onFail(com.cy.common.base.constant.Error error) {
                LOG.I(TAG, "onFail:" + error);
                if(mListener != null){
                    mListener.onAdFailed();
                }
            }
        });
    }

    @Override
    public void onTimeout() {
        if(splashLoad != null){
            splashLoad.onTimeOut();
        }
    }

    @Override
    public void onDestroy() {
        // The SDK handle is released before the base class clears the listener. If loadAd never
        // ran, splashLoad is null and only the base cleanup happens.
        if(splashLoad != null){
            splashLoad.onDestroy();
        }
        super.onDestroy();
    }
}
