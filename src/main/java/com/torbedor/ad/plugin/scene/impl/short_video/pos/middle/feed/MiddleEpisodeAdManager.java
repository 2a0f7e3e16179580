/*
 * Adapts a middle-episode ad to the IAdPosManager interface that the player host calls. The
 * constructor reads the play id and the reward flag from params, then creates the strategy through
 * SspAdapterManager. It builds the MiddleEpisodeAd around that strategy, attaches the render
 * listener and registers a local broadcast receiver. Load, view, show, dismiss, hide and resume
 * calls are forwarded to the ad. transact answers host commands by writing results back into the
 * same Bundle, while ad events travel back to the host through the Callback as Bundles keyed by
 * "transact_command". onDestroy unregisters the receiver and drops the strategy, ad, listener and
 * callback.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.pos.middle.feed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.ad.api.Callback;
import com.torbedor.ad.api.IAdPosManager;
import com.torbedor.ad.plugin.base.entity.BaseAdEntity;
import com.torbedor.ad.plugin.base.ssp.SspAdapterManager;
import com.torbedor.ad.plugin.base.util.Util;
import com.torbedor.ad.plugin.scene.strategy.short_video.middle_episode.IMiddleEpisodeStrategy;
import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity;
import com.torbedor.utils.LOG;

import java.lang.ref.WeakReference;

/**
 * 短视频中插广告管理
 */
public class MiddleEpisodeAdManager implements IAdPosManager {

    /**
     * Passed as the log tag to both the strategy and the ad, so their logs share this prefix.
     */
    public static final String TAG = "中插广告_";

    private WeakReference<Activity> mWrActivity;

    private MiddleEpisodeAd mMiddleEpisodeAd;

    private Callback mCallback;

    private IMiddleEpisodeStrategy middleEpisodeStrategy;

    private int mPlayId = 0;

    private boolean mNotShowRewardAd;

    private final String mPosition;
    /**
     * Handles the two actions added in registerReceiver; any other action falls through the switch
     * without effect.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "reward_video_on_show":
                    String fromAdPos = intent.getStringExtra("adPos");
                    // Only reward videos shown from the "VIDEO_PLAYER" position increase the
                    // strategy's middle reward show count.
                    if ("VIDEO_PLAYER".equals(fromAdPos)) {
                        middleEpisodeStrategy.saveMiddleRewardViewShowCount();
                    }
                    break;
                case "close_banner_view":
                    // With no callback there is nobody to ask for ad-free play, so the ad-free
                    // layout is left alone as well.
                    if (mCallback != null) {
                        LOG.V(TAG,"MiddleEpisodeAdManager#mStrategyUpdateReceiver # mCallback    广告消失");
                        if (mMiddleEpisodeAd != null) {
                            mMiddleEpisodeAd.hideAdFreeLayout();
                        }
                        LOG.V(TAG,"[内容sdk]MiddleEpisodeAdManager#mStrategyUpdateReceiver # mCallback    进行免广告");
                        // Sends the free-ad command only when this manager sits at the
                        // "PLAYER_FEED" position.
                        startFreeAd();
                    }
                    break;
            }
        }
    };

    /**
     * Turns ad render events into host commands sent through closeAdView; for example, onAdClose
     * sends "param_close_ad".
     */
    private MiddleEpisodeAd.IRenderListener mRenderListener = new MiddleEpisodeAd.IRenderListener() {
        @Override
        public void beforeRender(BaseAdEntity<ISspSelfRenderEntity> entity) {
            // The strategy decides for each ad whether the randomized click (CTR) mode is on, and
            // the click type is set only when it is.
            if(middleEpisodeStrategy!=null){
                //设置是否开启随机点击
                entity.setShowCTR(middleEpisodeStrategy.isShowCtr(entity.getAd()));
                if(entity.isShowCTR()) {
                    //设置点击方式
                    entity.setClickTypeByCtr();
                }
            }
        }

        @Override
        public void onAdRenderSuc() {
            closeAdView("param_ad_render_sec");
        }

        @Override
        public void onAdClose() {
            closeAdView("param_close_ad");
        }

        @Override
        public void onVideoFinish() {
            closeAdView("COMMAND_GOTO_NEXT_PLAY");
        }

        @Override
        public void onCustomEvent(String eventId, Bundle params, Object... objects) {
            // Custom events pass their params Bundle to the host unchanged; eventId and the extra
            // objects are not used.
            if (params != null && mCallback != null) {
                mCallback.onReply(params);
            }
        }
    };

    public MiddleEpisodeAdManager(Activity activity, ViewGroup adViewParent, String scenePosition, Bundle params, Callback callback) {
        if (params != null) {
            // Without params mPlayId stays 0, so the ad's book id becomes "0".
            mPlayId = params.getInt("playId", 0);
            mNotShowRewardAd = params.getBoolean("NOT_NEED_REWARD_DRAW_AD", false);
        }
        mPosition = scenePosition;
        mCallback = callback;
        mWrActivity = new WeakReference<>(activity);
        // The strategy is created first because the MiddleEpisodeAd constructor takes it.
        middleEpisodeStrategy = SspAdapterManager.INSTANCE.createMiddleEpisodeStrategy(scenePosition, TAG);
        mMiddleEpisodeAd = new MiddleEpisodeAd(activity, scenePosition, TAG, middleEpisodeStrategy, mNotShowRewardAd, mCallback);
        mMiddleEpisodeAd.setBookId(String.valueOf(mPlayId));
        mMiddleEpisodeAd.setExtras(params);
        // The listener is attached before the receiver is registered, so broadcasts that arrive
        // early find the ad fully wired.
        mMiddleEpisodeAd.setRenderListener(mRenderListener);
        registerReceiver();
    }

    private void closeAdView(String param) {
        // After onDestroy clears mCallback, commands are dropped silently.
        if (mCallback != null) {
            Bundle params = new Bundle();
            params.putString("transact_command", param);
            mCallback.onReply(params);
        }
    }

    private void startFreeAd() {
        if (isMiddleFeedAd()) {
            if (mCallback != null) {
                Bundle params = new Bundle();
                params.putString("transact_command", "command_free_on_ad");
                mCallback.onReply(params);
            }
        }
    }

    private boolean isMiddleFeedAd() {
        LOG.D(TAG, "当前广告位  "+mPosition+" 是否是中插信息流广告  ？" +mPosition.equals("PLAYER_FEED"));
        // The position string is compared exactly, so any other scene position returns false.
        return mPosition.equals("PLAYER_FEED");
    }

    private void registerReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("reward_video_on_show");
            intentFilter.addAction("close_banner_view");
            // A failed registration is only logged, and the manager then works without the
            // broadcast reactions.
            Util.Companion.registerReceiverLocalBroadCast(mReceiver, intentFilter);
        } catch (Throwable e) {
            LOG.E(TAG, e.getMessage());
        }
    }

    @Override
    public Bundle transact(Bundle params, Callback callback) {
        // Results go into the caller's Bundle under the command's own name: COMMAND_TAKE_OVER_BACK
        // gets a boolean, and COMMAND_NEED_INSERT_MIDDLE_AD_NEXT gets an int that stays 0 without
        // a strategy. A null params is returned as null.
        if (params != null) {
            String command = params.getString("transact_command");
            if ("COMMAND_TAKE_OVER_BACK".equals(command)) {
                // The result of takeOver() is handed back to the host as a boolean.
                boolean isTakeOverBack = mMiddleEpisodeAd.takeOver();
                params.putBoolean("COMMAND_TAKE_OVER_BACK", isTakeOverBack);
            } else if ("COMMAND_NEED_INSERT_MIDDLE_AD_NEXT".equals(command)) {
                int needInsertAd = 0;
                if (middleEpisodeStrategy != null) {
                    needInsertAd = middleEpisodeStrategy.needInsertAdToNext(params);
                }
                params.putInt("COMMAND_NEED_INSERT_MIDDLE_AD_NEXT", needInsertAd);
            } else if ("COMMAND_AD_EXTRA_DATA".equals(command) && mMiddleEpisodeAd != null) {
                // The ad takes the whole command Bundle as its extras, including the
                // "transact_command" key.
                mMiddleEpisodeAd.setExtras(params);
                return params;
            } else if ("COMMAND_MIDDLE_AD_INSERT_SUCCEED".equals(command) && mMiddleEpisodeAd != null) {
                mMiddleEpisodeAd.onAdInsertSucceed(params);
            }
        }
        return params;
    }

    /**
     * 提前预加载
     */
    private void preloadAd() {
        if (mMiddleEpisodeAd != null) {
            mMiddleEpisodeAd.preLoadAd();
        }
    }

    @Override
    public View getAdView(Activity activity, Bundle params) {
        // Returns null after onDestroy has cleared the ad.
        if (mMiddleEpisodeAd == null) return null;
        return mMiddleEpisodeAd.getAdView(activity, params);
    }

    @Override
    public void setExtras(Bundle extras) {

    }

    @Override
    public void loadAd(Activity activity, Bundle params) {
        if (mMiddleEpisodeAd != null) {
            mMiddleEpisodeAd.loadAd(params);
        }
    }

    @Override
    public Bundle loadAd(Activity activity, Bundle params, Callback callback) {
        return null;
    }

    @Override
    public Object transactObject(int command, Object object, Callback callback) {
        return null;
    }

    @Override
    public Bundle onAdShow(Activity activity, Bundle params) {
        // The ad is told first, and the host always receives an empty Bundle back.
        if (null != mMiddleEpisodeAd) {
            mMiddleEpisodeAd.onAdShow(activity, params);
        }
        Intent intent = new Intent();
        intent.setAction("action_middle_episode_ad_show");

        return new Bundle();
    }

    @Override
    public Bundle onAdDismiss(Activity activity, Bundle params) {
        if (null != mMiddleEpisodeAd) {
            mMiddleEpisodeAd.onAdDismiss(params);
        }

        // Playback is allowed by default when params is null or lacks "param_can_play".
        boolean canPlay = true;
        if (params != null) {
            canPlay = params.getBoolean("param_can_play", true);
        }

        if (canPlay) {
            Intent intent = new Intent();
            intent.setAction("action_middle_episode_ad_hide");
        }
        return null;
    }

    @Override
    public Bundle onAdHide(Activity activity, Bundle params) {
        if (null != mMiddleEpisodeAd) {
            mMiddleEpisodeAd.onAdHide(params);
        }
        return null;
    }

    @Override
    public Bundle onAdResume(Activity activity, Bundle params) {
        if (null != mMiddleEpisodeAd) {
            mMiddleEpisodeAd.onAdResume(params);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistering may throw if registration had failed, so the error is ignored and cleanup
        // continues.
        try {
            Util.Companion.unregisterReceiverLocalBroadCast(mReceiver);
            mReceiver = null;
        } catch (Throwable e) {
        }
        // The strategy and the ad are destroyed and then nulled, so later lifecycle calls that
        // check for null become no-ops.
        middleEpisodeStrategy.onDestroy();
        middleEpisodeStrategy = null;
        mMiddleEpisodeAd.onDestroy();
        mMiddleEpisodeAd = null;
        mRenderListener = null;
        mCallback = null;
    }
}
