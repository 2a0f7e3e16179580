/*
 * Hosts the splash ad screen: a white slogan panel lies under a full-size ad container. After the
 * container's first measure pass, one ad load starts through UnionSplashAdFetcher. Ad callbacks
 * become messages on the host Handler. Render sends MSG_SPLASH_AD_RENDER. MSG_SHOW_DYNA_SPLASH is
 * sent at once on close, on failure, or on onResume after an outcome, and 6 s later on show, click
 * or render. A private handler fires TIME_OUT after the ad timeout and forwards it to the fetcher.
 * Detaching or destroy() releases the fetcher.
 */
package com.torbedor.ad.plugin.scene.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torbedor.ad.api.ISplashView;
import com.torbedor.ad.plugin.base.app.config.AppConfigManager;
import com.torbedor.ad.plugin.base.util.DebugUtil;
import com.torbedor.ad.plugin.scene.impl.splash.R;
import com.torbedor.ad.plugin.scene.strategy.splash.SplashConst;
import com.torbedor.utils.LOG;
import com.torbedor.utils.Util;
import com.torbedor.utils.db.SPHelperTemp;

public class SplashView extends RelativeLayout implements ISplashView {
    public static final int MSG_SPLASH_AD_RENDER = 31;
    private boolean isAdClose;// 是否广告关闭了
    private boolean isAdFail;
    /**
     * Only mSplashHandler uses this code, so it cannot collide with message codes on the host
     * handler.
     */
    private static final int TIME_OUT = 100;// 超时
    private ISplashListener mAdListener;
    private RelativeLayout mAdRoot;
    private boolean isAdClicked;// 是否广告点击了
    private boolean isLoaded;// 广告是否加载过，防止开屏加载多次
    /**
     * Set by the first onMeasure of the ad container. Until it is true, loadAdInner does nothing.
     */
    private boolean isMeasured;
    private boolean isShowAdTimeOut;// 广告是否超时为true表示超时
    private Handler mHandler = null;
    /**
     * Handler() with no Looper binds to the creating thread's looper, so this view has to be built
     * on a looper thread. On TIME_OUT it marks the timeout and asks the fetcher to time out the
     * SDK load.
     */
    private final Handler mSplashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case TIME_OUT: {
                    isShowAdTimeOut = true;
                    if (mAdListener != null && mFetcher != null) {
                        mFetcher.onTimeout();
                    }
                    break;
                }
            }

        }
    };// 超时
    private Context mContext;
    private int mSlogenHeight;

    public SplashView(Activity activity, Handler handler, String privacyPolicy) {
        super(activity);
        mContext = activity;
        mHandler = handler;
        init();
    }

    public SplashView(Context context) {
        this(context, null);
    }

    /**
     * Both context-only constructors end in the three-argument one. That constructor passes no
     * host Handler, so init falls back to a plain Handler.
     */
    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SplashView(Activity context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        init();
    }

    public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Hot-splash mode is detected by the simple class name of the hosting context. The flag is
        // static, so every SplashView shares it.
        isHotSplash = mContext != null
                && mContext.getClass().getSimpleName().equals("SplashHotActivity");
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The slogan height starts at 113 dp in pixels. The ratio check below can only raise it,
        // never lower it.
        int slogenAdaptHeight = Util.dipToPixel(getResources(), 113);
        mSlogenHeight = slogenAdaptHeight;

        if (mContext != null && mContext.getResources() != null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // Example: a 1080x2340 screen has ratio 2.1667, which exceeds 1.7778. A 16:9 area
            // needs 1080*16/9 = 1920 px, so the slogan gets the remaining 420 px, unless 113 dp in
            // pixels is larger.
            if ((float) height / (float) width > RATIO) {
                float ratio = 16.0f / 9;
                mSlogenHeight = (int) (height - width * ratio);
                if (mSlogenHeight < slogenAdaptHeight) {
                    mSlogenHeight = slogenAdaptHeight;
                }
            }
        }

        // The slogan panel is added before the ad container, so the container draws above it.
        // onAdRender later either hides the panel or shrinks the container to expose it.
        addSlogenView();
        addAdContainer();
        // A handler passed to a constructor is kept. Otherwise a default one is created, so
        // jumpNow and JumpDelay have a target.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        initAdListener();
    }

    private void addAdContainer() {
        // This container's first measure pass is what starts the ad load.
        mAdRoot = new MyRelativeLayout(mContext);
        mAdRoot.setId(R.id.zy_img_contain);
        LayoutParams rlp_img = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mAdRoot, rlp_img);
    }

    private void addSlogenView() {
        mImgLogo = new RelativeLayout(mContext);
        mImgLogo.setId(R.id.img_logo);
        mImgLogo.setTag("img_logo");
        mImgLogo.setBackgroundColor(Color.WHITE);
        LayoutParams slogenlayoutparam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Bottom alignment matters when the ad is not full screen. The ad container then gets a
        // bottom margin of mSlogenHeight, and the bottom strip of this panel shows through.
        slogenlayoutparam.addRule(ALIGN_PARENT_BOTTOM);
        ImageView slogenImg = new ImageView(mContext);
        LayoutParams imglayoutparam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        slogenImg.setBackgroundDrawable(
                AppConfigManager.INSTANCE.getPluginContext().getDrawable(R.drawable.bg_app_start));
        imglayoutparam.addRule(CENTER_IN_PARENT);
        mImgLogo.addView(slogenImg, imglayoutparam);
        addView(mImgLogo, slogenlayoutparam);
    }

    private RelativeLayout mImgLogo;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Exceptions thrown while drawing children are swallowed here and logged only in debug
        // builds, so the draw pass continues.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            if (DebugUtil.isDebug()) {
                LOG.e(e);
            }
        }
    }

    public void setAdTimeout(long timeout) {
        mTimeOut = timeout;
    }

    private UnionSplashAdFetcher mFetcher;

    public void setData(Activity context, Handler handler) {
        mHandler = handler;
    }

    public void startNightAnim() {
    }

    public boolean isClickedAdv() {
        return isAdClicked;
    }

    public Intent getIntent() {
        return null;
    }


    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyInner();
    }


    public void initAdManager(){

    }

    /**
     * Always returns true. The actual load may wait until the container is measured, and calls
     * after a load has started do nothing.
     */
    public boolean loadAd() {
        if (DebugUtil.isDebug()) {
            LOG.E(TAG, "AD 插件 loadAd");
        }
        loadAdInner();
        return true;
    }

    private void setTimeOut(boolean isHotSplash) {
        mTimeOut = 5000;
    }

    private void loadAdInner() {
        // isLoaded blocks a second load, and isMeasured defers the first. A loadAd call before
        // measurement does nothing, and the post from MyRelativeLayout.onMeasure starts the load
        // later.
        if (!isLoaded) {
            if (isMeasured) {
                loadAdTime = System.currentTimeMillis();
                if (DebugUtil.isDebug()) {
                    Log.i(TAG, " loadAdInner 1111111111111");
                }
                isLoaded = true;
                if (DebugUtil.isDebug()) {
                    LOG.D(TAG, "AD 插件 loadAdInner");
                }
                setTimeOut(isHotSplash);
                if (DebugUtil.isDebug()) {
                    Log.d(TAG, "广告超时时间： " + mTimeOut);
                }

                mFetcher = new UnionSplashAdFetcher(getPos());
                Bundle bundle = new Bundle();
                // The timeout and the slogan height reach the fetcher in its Bundle under these
                // two keys.
                bundle.putLong("PARAM_SKIP_TIME", mTimeOut);
                bundle.putInt("PARAM_SLOGEN_HEIGHT", mSlogenHeight);
                mFetcher.setParam(bundle);
                // mContext is cast to Activity, so loading requires a view created with an
                // Activity context. Passing false marks a cold load, so the fetcher stores this
                // listener and container.
                mFetcher.loadAd((Activity) mContext, mAdListener, mAdRoot, false);

                if (mSplashHandler != null) {
                    // The timeout starts only once the request is issued. A show, click, render,
                    // close or failure callback cancels it through JumpDelay or jumpNow.
                    mSplashHandler.sendEmptyMessageDelayed(TIME_OUT, mTimeOut);
                }
            }
        }
    }

    private long loadAdTime;

    private void initAdListener() {
        mAdListener = new ISplashListener() {

            @Override
            public void onAdClick() {
                if (DebugUtil.isDebug()) {
                    LOG.I(TAG, "onAdClick ");
                }
                isAdClicked = true;

                // Click, show and render each reschedule the jump for 6 s after the latest of
                // them.
                JumpDelay();
            }

            @Override
            public void onAdClose() {
                if (DebugUtil.isDebug()) {
                    LOG.I(TAG, "onAdClose ");
                }
                isAdClose = true;
                jumpNow();
            }

            @Override
            public void onAdFailed() {
                if (DebugUtil.isDebug()) {
                    LOG.E(TAG, "onAdFailed ");
                }
                isAdFail = true;
                jumpNow();
            }

            @Override
            public void onAdShow() {
                if (DebugUtil.isDebug()) {
                    LOG.I(TAG, "onAdShow, 从请求广告到填充展示耗时：" + (System.currentTimeMillis() - loadAdTime) + ", mAdRoot: "
                            + mAdRoot.getHeight() + ", SplashView: " + getHeight());
                }
                mAdRoot.setBackgroundColor(Color.WHITE);
                // Seconds since the epoch, cast to int, saved under SP_THIRDAD_LAST_TIME when an
                // ad shows.
                int now = (int) (System.currentTimeMillis() / 1000);
                SPHelperTemp.getInstance().setInt("SP_THIRDAD_LAST_TIME", now);
                if (DebugUtil.isDebug()) {
                    LOG.D(TAG, "lastAdTime:" + now);
                }
                JumpDelay();
            }

            @Override
            public void onAdRender(boolean fullScreen) {
                if (DebugUtil.isDebug()) {
                    LOG.I(TAG, "onAdRender, isFullScreen:" + fullScreen);
                }
                // A full-screen ad hides the slogan panel; INVISIBLE keeps its layout space.
                // Otherwise the container's bottom margin becomes mSlogenHeight, so the ad ends
                // above the slogan.
                mImgLogo.setVisibility(fullScreen ? View.INVISIBLE : View.VISIBLE);
                if (!fullScreen) {
                    LayoutParams layoutParams = (LayoutParams) mAdRoot.getLayoutParams();
                    layoutParams.bottomMargin = mSlogenHeight;
                    mAdRoot.setLayoutParams(layoutParams);
                }
                // The host is told the ad rendered before the delayed jump is rescheduled.
                mHandler.sendEmptyMessage(MSG_SPLASH_AD_RENDER);
                JumpDelay();
            }
        };
    }

    /**
     * Cancels any pending jump and the timeout, then sends one MSG_SHOW_DYNA_SPLASH immediately.
     * Removing first stops an earlier delayed copy from causing a second jump.
     */
    private void jumpNow() {
        mHandler.removeMessages(SplashConst.MSG_SHOW_DYNA_SPLASH);
        if (mSplashHandler.hasMessages(TIME_OUT)) {
            mSplashHandler.removeMessages(TIME_OUT);
        }
        mHandler.sendEmptyMessage(SplashConst.MSG_SHOW_DYNA_SPLASH);
    }

    /**
     * Cancels the same messages as jumpNow but posts the jump 6000 ms later. Repeated show, click
     * or render callbacks each push the deadline back to 6 s after the last one.
     */
    private void JumpDelay() {
        mHandler.removeMessages(SplashConst.MSG_SHOW_DYNA_SPLASH);
        if (mSplashHandler.hasMessages(TIME_OUT)) {
            mSplashHandler.removeMessages(TIME_OUT);
        }
        mHandler.sendEmptyMessageDelayed(SplashConst.MSG_SHOW_DYNA_SPLASH, 6000);
    }

    public static final String TAG = "ad_SplashView";

    /**
     * If the host resumes after a click, close, timeout or failure, it jumps at once instead of
     * waiting for a delayed jump. Otherwise resuming changes nothing.
     */
    public void onResume() {
        LOG.I(TAG, "onResume, isAdClicked:" + isAdClicked + ", isAdClose:" + isAdClose
                + ", isShowAdTimeOut:" + isShowAdTimeOut + ", isAdFail:" + isAdFail);
        if (isAdClicked || isAdClose
                || isShowAdTimeOut || isAdFail) {
            jumpNow();
        }

    }

    public void destroy() {
        destroyInner();
    }

    private String getPos() {
        return "SCREEN";
    }

    private void destroyInner(){
        if(mFetcher != null){
            mFetcher.onDestroy();
        }
    }

    private class MyRelativeLayout extends RelativeLayout {

        public MyRelativeLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            LOG.I(TAG, "onMeasure, getHeight:" + getHeight() + ", getMeasuredHeight:"
                    + getMeasuredHeight());
            // isMeasured is set only once, so later measure passes start no more loads. The load
            // is posted 20 ms later on this view's message queue.
            if (!isMeasured) {
                isMeasured = true;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LOG.W(TAG, "onMeasure isMeasured, getHeight:" + getHeight()
                                + ", getMeasuredHeight:" + getMeasuredHeight());
                        loadAdInner();
                    }
                }, 20);
            }
        }
    }

    /**
     * Written by every init, so it holds the value for the most recently created SplashView.
     */
    public static boolean isHotSplash;
    public static final int COLD_SPLASH_DELAY = 5000;

    /* 目标屏幕高宽比 */
    private static final float RATIO = 1.7777778f;

    /**
     * Default of 5000 ms. It is also the TIME_OUT delay and the PARAM_SKIP_TIME value sent to the
     * fetcher.
     */
    private long mTimeOut = 5000;

}
