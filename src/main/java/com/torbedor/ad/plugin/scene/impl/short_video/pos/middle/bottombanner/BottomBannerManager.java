/*
 * Shows a bottom banner ad under a short-video player and reports its visibility to a host
 * callback. The constructor creates a strategy for the ad position and wraps it in a
 * BottomBannerAd whose listener places the loaded ad view at the bottom of a FrameLayout
 * container. After 100 ms the listener reports the show and sends "param_bottom_banner_show" true
 * to the host. loadAd asks the strategy whether to show, starts a load and schedules a main-thread
 * check that repeats the same decision every 15 seconds with the latest bundle. A local
 * "close_banner_view" broadcast or a dismissal from the ad sends the false flag, and activity
 * pause/resume is forwarded to the ad. onDestroy unregisters the receiver and lifecycle callbacks
 * and stops the polling.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.pos.middle.bottombanner;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torbedor.ad.api.Callback;
import com.torbedor.ad.api.IAdPosManager;
import com.torbedor.ad.plugin.base.app.AdControl;
import com.torbedor.ad.plugin.base.app.config.AppConfigManager;
import com.torbedor.ad.plugin.base.load.IAdListener;
import com.torbedor.ad.plugin.base.ssp.SspAdapterManager;
import com.torbedor.ad.plugin.base.util.IPauseResumeListener;
import com.torbedor.ad.plugin.base.util.PauseResumeActivityMonitor;
import com.torbedor.ad.plugin.base.util.Util;
import com.torbedor.ad.plugin.scene.impl.short_video.R;
import com.torbedor.ad.plugin.scene.strategy.short_video.bottom_banner.IBottomBannerStrategy;
import com.torbedor.utils.LOG;
import com.torbedor.utils.ViewUtil;

import java.lang.ref.WeakReference;

public class BottomBannerManager implements IAdPosManager {

    /**
     * Also passed as the second argument when the strategy is created, besides serving as the log
     * tag.
     */
    public static final String TAG = "播放器底通广告_";
    /**
     * 15 * 1000 = 15000 ms, the delay nextCheck uses for each poll.
     */
    public static final long DEFAULT_CHECK_TIME = 15 * 1000;  // 两次检测的最小间隔
    /**
     * nextCheck removes any pending message with this what before posting a new one, so at most
     * one poll is queued at a time.
     */
    private static final int MSG_CHECK = 1655809;

    /**
     * Registered in the constructor through local broadcast and only handles "close_banner_view".
     * It acts only while mCallback is non-null, so a broadcast that arrives after onDestroy has
     * cleared the callback does nothing.
     */
    private BroadcastReceiver mStrategyUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "close_banner_view":
                    if (mCallback != null) {
                        LOG.V(TAG, "BottomBannerManager#mStrategyUpdateReceiver # mCallback    广告消失");
                        if (mBottomBannerAd != null) {
                            mBottomBannerAd.hideAdFreeLayout();
                        }
                        closeBottomBanner();
                    }
                    break;
            }
        }
    };
    /**
     * Handed to the PauseResumeActivityMonitor built in the constructor, which turns activity
     * pause/resume into page hide/show calls on the ad.
     */
    private final IPauseResumeListener mPauseResumeListener = new IPauseResumeListener() {
        @Override
        public void pause() {
            LOG.V(TAG, "BottomBannerManager#IPauseResumeListener#pause()    页面隐藏");
            if (mBottomBannerAd != null) {
                mBottomBannerAd.onPagePause();
            }
        }

        @Override
        public void resume() {
            LOG.V(TAG, "BottomBannerManager#IPauseResumeListener#resume()    页面展示");
            if (mBottomBannerAd != null) {
                mBottomBannerAd.onPageResume();
            }
        }
    };

    /**
     * Bound to the main looper, so polls and the delayed show Runnable run on the UI thread
     * whatever thread scheduled them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK: {
                    LOG.D(TAG,"[底通manager][内容sdk]  底通消息轮训 ");
                    // The ad's isCanPlay gate is checked first, and only then is the strategy
                    // asked again, using the bundle carried on the message.
                    if (mBottomBannerAd.isCanPlay()) {
                        boolean canLoad = bottomManagerStrategy.needShowAd(msg.getData());
                        if (canLoad) {
                            LOG.D(TAG,"[底通manager][内容sdk] 轮寻后开始加载广告 ");
                            mBottomBannerAd.loadAd(false, null);
                        } else {
                            LOG.D(TAG,"[底通manager][内容sdk]  底通消息轮训 canLoad = false");
                        }
                    } else {
                        LOG.D(TAG,"[底通manager][内容sdk]  底通消息轮训 isCanPlay = false");
                    }
                    // Rescheduled whatever the outcome, so polling continues every 15 s until the
                    // blocked path in loadAd or onDestroy removes MSG_CHECK.
                    nextCheck(msg.getData());
                    break;
                }
            }
        }
    };
    private String mFrom;
    private String mPosition;

    /**
     * Weak references keep the manager from holding the page alive, so each use first checks get()
     * for null.
     */
    private WeakReference<ViewGroup> mRefAdContainer;
    private WeakReference<Activity> mRefActivity;
    private final BottomBannerAd mBottomBannerAd;
    private final IBottomBannerStrategy bottomManagerStrategy;
    private ImageView defaultBannerIv;
    private Callback mCallback;
    private Bundle mBundle;
    private PauseResumeActivityMonitor<IPauseResumeListener> activityMonitor;

    public BottomBannerManager(Activity activity, ViewGroup adContainer, Bundle bundle, Callback callback) {
        this.mRefActivity = new WeakReference<>(activity);
        this.mBundle = bundle;
        // Defaults to "" when there is no bundle, and is passed to the ad through setFrom.
        mFrom = bundle != null ? bundle.getString("from", "") : "";
        this.mRefAdContainer = new WeakReference<>(adContainer);
        // Falls back to "VIDEO_END_SCREEN" when the bundle is null or adPos is empty, and is then
        // used for the strategy, the ad and every log prefix.
        mPosition = bundle == null || TextUtils.isEmpty(bundle.getString("adPos"))
                ? "VIDEO_END_SCREEN" : bundle.getString("adPos");
        bottomManagerStrategy = SspAdapterManager.INSTANCE.createBottomBannerStrategy(mPosition, TAG);

        /*创建底通对象*/
        IAdListener listener = new IAdListener() {
            @Override
            public void onAdLoaded() {
                LOG.V(TAG, "[" + mPosition + "][内容sdk] 底通banner广告 广告加载完成 ");
                // The activity or container may have been collected while the ad was loading, and
                // then nothing is shown.
                if (mRefActivity == null || mRefActivity.get() == null) {
                    LOG.V(TAG, "[" + mPosition + "][内容sdk] 底通banner广告 null == mRefActivity 返回");
                    return;
                }
                if (mRefAdContainer == null || mRefAdContainer.get() == null) {
                    LOG.V(TAG, "[" + mPosition + "][内容sdk] 底通banner广告 null == mRefAdContainer 返回");
                    return;
                }
                if (isNoAd()) {
                    LOG.E(TAG, "BottomBannerManager#onAdLoaded()    单集免广，不展示广告...");
                    return;
                }
                Activity activity = mRefActivity.get();
                // A null view from the ad means there is nothing to place, and the container is
                // left untouched.
                View adView = mBottomBannerAd.getAdView(activity, new Bundle());
                if (null == adView) {
                    LOG.V(TAG, "[" + mPosition + "][内容sdk] 底通banner广告   null == adView    return");
                    return;
                }
                ViewGroup viewGroup = mRefAdContainer.get();
                // The container is made visible before the FrameLayout check, so a container of
                // another type becomes visible but receives no ad.
                ViewUtil.showView(viewGroup);

                double ecpm = mBottomBannerAd.getECPM();
                boolean isShowCTR = mBottomBannerAd.isShowCTR();
                LOG.V(TAG, "[" + mPosition + "][内容sdk] 底通banner广告    ecpm: " + ecpm + "   showCTR: " + isShowCTR);

                // Only a FrameLayout is filled, because the wrapper uses FrameLayout gravity
                // BOTTOM. All existing children are removed, so each newly loaded ad replaces the
                // previous one.
                if (viewGroup instanceof FrameLayout) {
                    viewGroup.removeAllViews();

                    RelativeLayout relativeLayout = new RelativeLayout(viewGroup.getContext());
                    FrameLayout.LayoutParams containerRelLp = null;
                    // When the CTR view is shown the wrapper wraps its content height; otherwise
                    // it is fixed at BottomBannerAdRender.banner_height.
                    if (isShowCTR) {
                        containerRelLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        containerRelLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BottomBannerAdRender.banner_height);
                    }
                    containerRelLp.gravity = Gravity.BOTTOM;
                    viewGroup.addView(relativeLayout, containerRelLp);

                    RelativeLayout.LayoutParams adViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    adView.setLayoutParams(adViewLp);
                    // The ad is registered with the activity before its view is attached to the
                    // wrapper.
                    mBottomBannerAd.registerAdViewBeforeAddView(activity);
                    relativeLayout.addView(adView);

                    // 延时上报展示并通知底通展示
                    mHandler.postDelayed(() -> {
                        onAdShow(activity,new Bundle());
                        showBottomBanner();
                    }, 100);
                } else {
                    LOG.V(TAG, "[" + mPosition + "][内容sdk] 底通banner广告  viewGroup is not  RelativeLayout, 不展示广告");
                    return;
                }
            }

            @Override
            public void onAdLoadFail() {
                LOG.V(TAG, "[" + mPosition + "][内容sdk] 底通banner广告  广告加载失败");
            }

            @Override
            public void onAdLoadComplete() {
                LOG.V(TAG, "[" + mPosition + "][内容sdk] 底通banner广告  广告加载完毕");
            }

            @Override
            public void onAdDismiss() {
                // A dismissal coming from the ad only sends the false flag to the host; the views
                // stay in the container.
                closeBottomBanner();
            }

            @Override
            public boolean hasInsertAd() {
                return false;
            }
        };
        // Created after the strategy because it needs it. The listener reads the mBottomBannerAd
        // field, which is assigned here before any load starts.
        mBottomBannerAd = new BottomBannerAd(activity, mPosition, bottomManagerStrategy, listener);
        mBottomBannerAd.setFrom(mFrom);

        this.mCallback = callback;
        registerScheduleReceiver();

        // The monitor is registered on the application context only for a live activity; otherwise
        // pause/resume are never forwarded and onDestroy skips the unregister because the field
        // stays null.
        if (null != activity && !activity.isFinishing()) {
            activityMonitor = new PauseResumeActivityMonitor<>(mPauseResumeListener, activity);
            ((Application) AppConfigManager.INSTANCE.getAppContext()).registerActivityLifecycleCallbacks(activityMonitor);
        }
    }

    /**
     * 展示底部banner
     */
    private void showBottomBanner() {
        LOG.V(TAG, "[" + mPosition + "][内容sdk] 底通banner广告  展示");
        // The host learns visibility only through this boolean: true here and false in
        // closeBottomBanner, with an empty Object array as the second argument.
        if (mCallback != null) {
            Bundle extra = new Bundle();
            extra.putBoolean("param_bottom_banner_show", true);
            mCallback.onReply(extra, new Object[0]);
        }
    }

    /**
     * 关闭底部banner
     */
    private void closeBottomBanner() {
        LOG.V(TAG, "[" + mPosition + "][内容sdk] 底通banner广告  消失");
        if (mCallback != null) {
            Bundle extra = new Bundle();
            extra.putBoolean("param_bottom_banner_show", false);
            mCallback.onReply(extra, new Object[0]);
        }
    }


    /**
     * Errors while registering are logged and not rethrown, so the constructor completes even
     * without the receiver.
     */
    private void registerScheduleReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("close_banner_view");
            Util.Companion.registerReceiverLocalBroadCast(mStrategyUpdateReceiver, filter);
        } catch (Exception e) {
            LOG.E(TAG, e.getMessage());
        }
    }

    @Override
    public Bundle transact(Bundle bundle, Callback callback) {
        // Two requests are handled. When transact_command is "is_show_ctr" a bundle with the
        // CTR-showing flag is returned at once, and action is not read. Otherwise an action equal
        // to "ctr_click", ignoring case, performs the CTR click, and null is returned.
        if (bundle != null) {
            String transactCommand = bundle.getString("transact_command");
            if (!TextUtils.isEmpty(transactCommand)) {
                switch (transactCommand) {
                    case "is_show_ctr":
                        if (mBottomBannerAd != null) {
                            Bundle extra = new Bundle();
                            extra.putBoolean("is_show_ctr", mBottomBannerAd.isCTRViewShowing());
                            return extra;
                        }
                        break;
                }
            }
            String action = bundle.getString("action");
            if ("ctr_click".equalsIgnoreCase(action) && mBottomBannerAd != null) {
                mBottomBannerAd.performClickCTR();
            }
        }
        return null;
    }

    @Override
    public View getAdView(Activity activity, Bundle extras) {
        // Always returns null, because the ad view is placed in the container directly by the load
        // listener.
        return null;
    }

    public void loadAd(Activity activity, Bundle bundle) {
        // A null bundle is ignored completely: no load and no poll is scheduled.
        if (bundle == null) {
            LOG.V(TAG, "[底通manager] loadAd  bundle为空，不加载广告   return");
            return;
        }
        //接口屏蔽广告，不加载
        if (AdControl.Companion.isBidAd()) {
            LOG.E(TAG, "BottomBannerManager#loadAd()   接口屏蔽广告，不加载广告   return");
            if (null != mBottomBannerAd) {
                mBottomBannerAd.dismissAd();
            }
            removeAllView();
            mHandler.removeMessages(MSG_CHECK);
            return;
        }
        tryToAddVipView(activity);
        mBundle = bundle;
        if (isNoAd()) {
            mBottomBannerAd.dismissAd();
        }
        mBottomBannerAd.setNoAd(isNoAd());

        // A missing "canPlay" key reads as false, as Bundle.getBoolean defaults to false.
        boolean canPlay = bundle.getBoolean("canPlay");
        boolean needShowAd = false;
        if (null != defaultBannerIv) {
            if (canPlay){
                defaultBannerIv.setImageResource(R.drawable.video_banner_bottom);
            }else {
                defaultBannerIv.setImageResource(R.drawable.ic_up_guide);
            }
        }

        // A missing "playId" reads as 0, giving the book id "0".
        String bookId = String.valueOf(bundle.getInt("playId"));
        mBottomBannerAd.setBookId(bookId);
        // 仅能播放时询问策略是否展示广告
        if (canPlay) {
            needShowAd = bottomManagerStrategy.needShowAd(bundle);
        }
        LOG.V(TAG, "[底通manager]loadAd canPlay: " + canPlay + ", bookId: " + bookId + ", needShowAd: " + needShowAd);
        // The ad gets the combined flag. For example, canPlay true with the strategy answering
        // false gives false: nothing loads now, but polling still starts below.
        mBottomBannerAd.canPlay(canPlay && needShowAd);
        // 仅能播放时加载广告
        if (canPlay && needShowAd) {
            LOG.D(TAG, "[底通manager]loadAd  load 广告 ");
            mBottomBannerAd.loadAd(false, null);
        }
        // Replaces any pending poll with one that carries this bundle.
        nextCheck(bundle);
    }

    @Override
    public Bundle loadAd(Activity activity, Bundle bundle, Callback callback) {
        // Returns null without loading; loading goes through the two-argument loadAd.
        return null;
    }

    private void removeAllView(){
        LOG.D(TAG, "[底通manager][内容sdk]  removeAllView()   移除所有视图 ");
        if (null != mRefAdContainer && mRefAdContainer.get() != null) {
            // Clears every child of the container, not just the banner wrapper, and then notifies
            // the ad.
            mRefAdContainer.get().removeAllViews();
        }
        if (null != mBottomBannerAd) {
            mBottomBannerAd.onAdDismiss();
        }
    }


    @Override
    public Bundle onAdShow(Activity activity, Bundle extras) {
        LOG.D(TAG, "[底通manager][内容sdk]  onAdShow()   广告展示 ");
        // Also called internally by the delayed Runnable in onAdLoaded, so the ad receives a show
        // report for each banner placed.
        mBottomBannerAd.onAdShow(activity,extras);
        return null;
    }

    @Override
    public Bundle onAdDismiss(Activity activity, Bundle extras) {
        LOG.D(TAG, "[底通manager][内容sdk]  onAdDismiss()   广告消失 ");
        mBottomBannerAd.onAdDismiss();
        return null;
    }

    @Override
    public Bundle onAdHide(Activity activity, Bundle extras) {
        LOG.D(TAG, "[底通manager][内容sdk]  onAdHide()    广告隐藏");
        mBottomBannerAd.onAdHide();
        return null;
    }

    @Override
    public Bundle onAdResume(Activity activity, Bundle extras) {
        LOG.D(TAG, "[底通manager][内容sdk]  onAdResume()    广告出来");
        mBottomBannerAd.onAdResume();
        return null;
    }

    @Override
    public void onDestroy() {
        LOG.D(TAG, "[底通manager][内容sdk]  onDestroy()    广告销毁");
        // The ad is destroyed and the callback cleared first, so later broadcasts and show
        // notifications send nothing to the host.
        mBottomBannerAd.onDestroy();
        mCallback = null;
        // The steps share one try block, so an exception in one step skips the steps after it and
        // is only logged.
        try {
            Util.Companion.unregisterReceiverLocalBroadCast(mStrategyUpdateReceiver);
            mStrategyUpdateReceiver = null;
            if (activityMonitor != null) {
                ((Application) AppConfigManager.INSTANCE.getAppContext()).unregisterActivityLifecycleCallbacks(activityMonitor);
                activityMonitor = null;
            }
            if (mHandler != null) {
                mHandler.removeMessages(MSG_CHECK);
                // Passing null removes every pending message and Runnable, including the 100 ms
                // delayed show.
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            LOG.E(TAG, e.getMessage());
        }
    }

    @Override
    public void setExtras(Bundle bundle) {
        // Only logs the bundle and stores nothing.
        LOG.V(TAG, "BottomBannerManager#setExtras()    bundle: " + bundle);
    }

    @Override
    public Object transactObject(int priority, Object data, Callback callback) {
        // Returns null whatever the priority, data or callback.
        return null;
    }

    private void nextCheck(Bundle extras) {
        if (mHandler != null) {
            // Removes the pending poll first, so repeated calls reset the 15 s timer instead of
            // stacking polls.
            mHandler.removeMessages(MSG_CHECK);
            Message msg = mHandler.obtainMessage(MSG_CHECK);
            // This bundle becomes the data that handleMessage reads and passes on again, so each
            // poll reuses the bundle of the last loadAd.
            msg.setData(extras);
            mHandler.sendMessageDelayed(msg, DEFAULT_CHECK_TIME);
        }
    }

    /**
     * 单集免广
     */
    private boolean isNoAd() {
        // Returns false, so setNoAd receives false on each loadAd.
        return false;
    }

    /**
     * 尝试添加会员提示布局
     */
    private void tryToAddVipView(Activity activity) {
    }
}
