/*
 * Base for splash ad fetchers. It holds the request position, optional Bundle parameters and,
 * after a cold load, the activity, listener and container that the subclass reports to. onDestroy
 * sets the flag and clears those references, so later callbacks find a null listener.
 */
package com.torbedor.ad.plugin.scene.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class AbsAdFetcher {

    public Activity mActivity;
    public ISplashListener mListener;
    public ViewGroup mContainer;
    protected Bundle mParam;
    protected String mPos;
    protected boolean isDestory;
    public AbsAdFetcher(String pos){
        mPos = pos;
    }

    public void loadAd(Activity activity , ISplashListener listener, ViewGroup container , boolean isHot){
        isDestory = false;
        // A hot load keeps the activity, listener and container from an earlier call instead of
        // replacing them.
        if(!isHot){
            mActivity = activity;
            mListener = listener;
            mContainer = container;
        }
    }

    public void onTimeout(){

    }

    public void setParam(Bundle param){
        mParam = param;
    }

    public void onDestroy(){
        isDestory = true;
        mActivity = null;
        mListener = null;
        mContainer = null;
    }

    @Override
    public String toString() {
        return "AbsAdFetcher{" +
                "mPos='" + mPos + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }


}
