/*
 * Runs one rewarded-video flow at a time on behalf of a caller-supplied Callback. showDrawRewardAd
 * and showAd check privacy consent, network and a 1-second debounce, then store the activity,
 * position, callback and a fresh VideoData. new_ssp either loads through CYAdSDK (with a loading
 * dialog) or uses the mid-roll path for "VIDEO_PLAYER". show() plays the entity with a listener
 * whose events drive onVideoShow, onRewardVerify and onVideoClose. Reward verification starts a
 * RewardFetcher request, and the close path waits for that request before sending the final
 * REWARD_VIDEO_FINISH reply. After that reply the callback and VideoData are cleared.
 */
package com.torbedor.ad.plugin.scene.reward_video;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cy.common.base.cache.AdCombiner;
import com.cy.common.base.creative.IAdEntity;
import com.cy.common.base.creative.reward.IRewardEntity;
import com.cy.common.base.creative.reward.IRewardVideoListener;
import com.cy.common.base.creative.reward.video.BaseRewardVideoEntity;
import com.cy.common.base.init.CYAdSDK;
import com.cy.common.base.load.FlowLoadParam;
import com.cy.common.base.load.IAdLoadListener;
import com.cy.common.base.load.LoadMode;
import com.cy.library.logger.ADLog;
import com.qihoo360.replugin.RePlugin;
import com.torbedor.ad.api.Callback;
import com.torbedor.ad.plugin.base.app.config.AppConfigManager;
import com.torbedor.ad.plugin.base.util.AdUtil;
import com.torbedor.ad.plugin.base.util.IPauseResumeListener;
import com.torbedor.ad.plugin.base.util.PauseResumeActivityMonitor;
import com.torbedor.ad.plugin.base.util.PluginResourceUtil;
import com.torbedor.ad.plugin.base.util.StringUtilKt;
import com.torbedor.ad.plugin.scene.reward_video.bean.RewardGiftBean;
import com.torbedor.ad.plugin.scene.reward_video.cache.CacheManagerKt;
import com.torbedor.ad.plugin.scene.reward_video.dialog.LoadingDialog;
import com.torbedor.ad.plugin.scene.reward_video.preload.PreLoadManager;
import com.torbedor.ad.plugin.scene.reward_video.reward.OnRewardListener;
import com.torbedor.ad.plugin.scene.reward_video.reward.RewardFetcher;
import com.torbedor.ad.plugin.scene.reward_video.util.AudioFocusManager;
import com.torbedor.ad.plugin.scene.reward_video.util.RewardActivityLifeCircle;
import com.torbedor.ad.plugin.scene.reward_video.util.TechTempShowVideo;
import com.torbedor.ad.plugin.scene.reward_video.view.RewardToast;
import com.torbedor.app.hook.ActivityHook;
import com.torbedor.incentive.redpackage.floatView.coinTask.VideoTaskKVStorage;
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.AdData;
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.GoldTaskData;
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.InsertRewardVideoAdData;
import com.torbedor.shortplay.ad.reward.bean.RewardParams;
import com.torbedor.utils.ActivityStack;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.LOG;
import com.torbedor.utils.ToastUtil;
import com.torbedor.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A single shared instance (see SInstanceHolder) holds all flow state, so a new flow overwrites
 * the previous one's position, callback and VideoData. IPauseResumeListener lets the
 * PauseResumeActivityMonitor registered in showAd call pause and resume.
 */
public class RewardVideoManager implements IPauseResumeListener {

    private static final int DRAW_REWARD_OVER_LIMITED = 33707;

    public static final String ACTION_DRAW_REWARD_SUCCESS = "action_draw_reward_success";

    public static final String ACTION_DRAW_REWARD_FAIL = "action_draw_reward_fail";

    /**
     * Bundle key for every reply sent through mCallback.onReply. Its value is one of the
     * REWARD_VIDEO_* action strings below.
     */
    public static final String REWARD_ACTION = "reward_action";

    public static final String REWARD_BEAN = "reward_bean";

    /**
     * Carries the callbackData string returned by the reward request. onNoVideo sends an empty
     * string here.
     */
    public static final String REWARD_CALLBACK_DATA = "reward_callback_data";

    /**
     * Final action of a flow. It is sent by onNoVideo and afterCloseAndRewarded, and both clear
     * mCallback right after sending it.
     */
    public static final String REWARD_VIDEO_FINISH = "reward_video_finish";

    public static final String REWARD_VIDEO_WATCH_FAIL = "reward_video_watch_fail";

    public static final String REWARD_VIDEO_WATCH_SUCCESS = "reward_video_watch_success";

    /**
     * Boolean key in the finish reply. It is true only when VideoData received rewardCallbackData
     * from a successful reward request.
     */
    public static final String REWARD_VIDEO_SUCCESS = "reward_video_success";

    public static final String REWARD_VIDEO_LOADED = "reward_video_loaded";

    public static final String REWARD_VIDEO_ON_SHOW = "reward_video_on_show";

    /**
     * Boolean key set to true only by onNoVideo, so the caller can tell "nothing to play" apart
     * from a closed video.
     */
    public static final String REWARD_VIDEO_NO_VIDEO = "reward_video_no_video";

    public static final String REWARD_GET_VIP_FINISH = "reward_get_vip_finish";
    public static final String TAG = "ssp_reward_video_report";
    //中插激励视频
    public static final String TAG_INSERT_VIDEO = "中插激励视频";
    //预加载与缓存
    public static final String TAG_PRE_LOAD_CACHE = "预加载与缓存";

    //阶梯配置解锁
    public static final String TAG_SUCCESSIVE = "阶梯配置解锁_";

    public static final String EVENT_TAG = "ssp_sdk_report";

    public static final String TAG_WELFARE = "ZYWelfare";
    public static final String TAG_REWARD_VIDEO = "REWARD_VIDEO";
    /**
     * actionId, taskId and subTaskId are set by showDrawRewardAd and later read by
     * drawWelfareReward to build RewardParams. They are not cleared when a flow ends.
     */
    private String actionId;

    private String taskId;

    private String subTaskId;

    /**
     * Receives every reply bundle of the current flow. It is set in showAd and nulled by onNoVideo
     * and afterCloseAndRewarded, so replies after that are dropped.
     */
    private Callback mCallback;

    /**
     * True while drawWelfareReward's reward request is in flight. onVideoClose(false) returns
     * early while it is set and lets onRequestRewardFinish finish the close.
     */
    private boolean mIsRequestRewarding;

    /**
     * Set true by show() and cleared by onNoVideo, onVideoError and onVideoClose. While it is
     * true, showDrawRewardAd drops new requests.
     */
    private boolean mIsInRewarding;

    //中插激励视频
    IRewardEntity mInsertRewardEntity = null;
    //标志冷启动预加载是否进行
    private boolean mIsColdLaunchPreLoding;

    /**
     * SystemClock.uptimeMillis of the last accepted showAd call. A call less than 1000 ms later is
     * ignored.
     */
    private long mLastClickTime;

    /**
     * Weak, so the singleton does not keep the host activity alive. onVideoShow reads it.
     */
    private WeakReference<Activity> mWeakActivity;

    /**
     * Tracks whether a preload is running and whether preloading is allowed. It is created once in
     * the constructor.
     */
    private final PreLoadManager mPreLoadManager;

    /**
     * Entity currently being shown. onVideoClose passes it to onRewardFailed and then clears it.
     */
    private IRewardEntity mIRewardEntity;

    /**
     * Reset to false before each show. It is set true by onVideoClose, and both resume's delayed
     * check and onRequestRewardFinish read it.
     */
    private boolean mIsVideoClosed;

    /**
     * Set only by onRewardVerify. If it is still false when the video closes, the close counts as
     * a failed reward.
     */
    private boolean mHasCallRewardToYou;
    //展示开始记录广告展示开始时间
    private long showTime;

    /**
     * Per-flow result holder. showAd creates a new one, a successful reward request fills it, and
     * afterCloseAndRewarded discards it.
     */
    public static class VideoData {
        public String toastMsg;

        /**
         * Written true on a successful reward request.
         */
        public volatile boolean isRewardVerify;

        /**
         * A non-null value here is what afterCloseAndRewarded counts as success.
         */
        public String rewardCallbackData;

        /**
         * First gift of the reward list. The delayed success toast reads it.
         */
        RewardGiftBean rewardGift;
    }

    /**
     * Null outside a flow. onRewardVerify treats null as a failure and sends
     * REWARD_VIDEO_WATCH_FAIL.
     */
    private VideoData mVideoData;

    private RewardVideoManager() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The AudioFocusManager is created by a task posted to the main looper, so mFocusManager
        // can still be null just after construction. Every use checks for null, and the field is
        // volatile so the main-thread write is seen by other threads.
        mainHandler.post(() -> mFocusManager = new AudioFocusManager());
        mPreLoadManager = new PreLoadManager();
    }

    /**
     * Holder-class idiom: the JVM builds sInstance the first time SInstanceHolder is touched, and
     * class initialisation makes that thread-safe without locking.
     */
    public static RewardVideoManager instance() {
        return SInstanceHolder.sInstance;
    }

    private static final class SInstanceHolder {
        static final RewardVideoManager sInstance = new RewardVideoManager();
    }

    /**
     * Position of the current flow. isInsertReward compares it with "VIDEO_PLAYER", and the reward
     * toast choice depends on it.
     */
    private volatile String mPosition;
    //进入来源
    private volatile String mEnterPos;

    private volatile AudioFocusManager mFocusManager;

    /**
     * Public entry point. It stores the reward task ids and then runs showAd's checks, which may
     * still reject the request.
     */
    public void showDrawRewardAd(Activity activity, String adPos, String actionId, String taskId, String subTaskId, Bundle bundleInfo, Callback callback) {
        // A video is already playing, so this request is dropped. It is only reported if the last
        // show began more than one second ago.
        if (mIsInRewarding) {
            tempReportTechShowError(adPos);
            LOG.I(TAG_REWARD_VIDEO, "showad激励视频被拦截:mIsInRewarding =" + mIsInRewarding);
            return;
        }
        // The ids are stored before showAd's checks, so they are kept even when showAd returns
        // early.
        this.actionId = actionId;
        this.taskId = taskId;
        this.subTaskId = subTaskId;
        LOG.I(TAG_WELFARE, "RewardVideoManager#showWelfareAd() " + "展示激励广告   adPos:"
                + adPos + "    actionId:" + actionId + "   taskId:" + taskId + "  subTaskId:" + subTaskId);
        showAd(activity, adPos, callback, bundleInfo);
    }

    //距上次展示超过1秒才上报展示被拦截
    private void tempReportTechShowError(String adPos) {
        // Milliseconds since show() last started a video. For example, a blocked call 500 ms after
        // a show is not reported, while one 1500 ms after it is.
        long lastShowTime = System.currentTimeMillis() - showTime;
        if (lastShowTime > 1 * 1000) {
            try {
                TechTempShowVideo techTempShowVideo = new TechTempShowVideo(adPos);
                techTempShowVideo.report(false);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    /**
     * Gates are checked in order: privacy consent, network, then a null activity or debounce. The
     * first two show a toast; the debounce returns silently.
     */
    private void showAd(Activity activity, String adPosition, Callback callback, Bundle bundle) {
        if (!AppConfigManager.INSTANCE.isAgreePrivacy()) {
            ToastUtil.showShort("需同意隐私协议才能获得奖励哦");
            return;
        }
        if (!(Util.isNetWorkAvailable(AppConfigManager.INSTANCE.getPluginContext()))) {
            ToastUtil.showShort(PluginResourceUtil.getString(com.torbedor.ad.plugin.scene.impl.reward_video.R.string.online_net_error_tip));
            return;
        }

        // 防止快速点击
        if (activity == null || SystemClock.uptimeMillis() - mLastClickTime < 1000) {
            return;
        }
        // State is written only after every gate has passed. The bundle must be non-null because
        // getString is called on it.
        mWeakActivity = new WeakReference<>(activity);
        mLastClickTime = SystemClock.uptimeMillis();
        mPosition = adPosition;
        mEnterPos = bundle.getString("enterPos", "");
        LOG.I("Z_REWARD_VIDEO", "激励视频点击show:position=" + adPosition + ",mEnterPos=" + mEnterPos + ",bundle=" + bundle);
        mCallback = callback;
        // A fresh VideoData per flow, so an earlier flow's callbackData cannot count as this
        // flow's success.
        mVideoData = new VideoData();
        //监听宿主activity的前后台切换
        PauseResumeActivityMonitor pauseResumeActivityMonitor = new PauseResumeActivityMonitor(this, activity);
        ((Application) RePlugin.getHostContext())
                .registerActivityLifecycleCallbacks(pauseResumeActivityMonitor);
        // A second host lifecycle observer is registered alongside the pause/resume monitor. Both
        // are registered with the host Application on each accepted call.
        RewardActivityLifeCircle rewardActivityLifeCircle = new RewardActivityLifeCircle(this, activity);
        ((Application) RePlugin.getHostContext()).registerActivityLifecycleCallbacks(rewardActivityLifeCircle);
        // Hands off to loading and showing; all later replies come from the ad listener or from
        // onNoVideo.
        new_ssp(activity, mPosition, bundle);
    }

    @Override
    public void pause() {

    }

    /**
     * When the host comes back to the foreground before the video is marked closed, it waits 600
     * ms. If the video is still not marked closed, the return is handled as a close, so the flow
     * still sends its finish reply.
     */
    @Override
    public void resume() {
        if (!mIsVideoClosed) {
            //回到前台后延迟检查，视频仍未关闭则按关闭处理
            HandlerUtil.postDelay(600, () -> {
                if (!mIsVideoClosed) {
                    onVideoClose();
                }
            });
        }
    }

    /**
     * 是否达到主任务的最大奖励次数
     */
    private boolean hasArriveMasterCount() {
        // Missing task data counts as "limit reached", so no reward is requested.
        GoldTaskData taskData = VideoTaskKVStorage.INSTANCE.getInsertRewardVideoTaskData();
        if (taskData == null) return true;
        int rewardedCount = taskData.getRewardedCount();
        int rewardLimitCount = taskData.getRewardLimitCount();
        // For example, 3 rewarded against a limit of 3 returns true, while 2 of 3 returns false.
        if (rewardedCount >= rewardLimitCount) {
            LOG.I("中插激励视频", "达到主任务次数，不再请求奖励");
            return true;
        }
        return false;
    }

    /**
     * 主任务成功次数+1
     */
    private void plusInsertTaskCount(GoldTaskData data) {
        // Read-modify-write of the stored count. It does nothing when the data is null.
        if (data == null) return;
        data.setRewardedCount(data.getRewardedCount() + 1);
        VideoTaskKVStorage.INSTANCE.saveInsertRewardVideoTaskData(data);
    }

    /**
     * 直接翻倍
     */
    private void directDraw(IRewardEntity entity) {
        // Applies only to the "VIDEO_PLAYER" position. It needs both the ad data and the task
        // data, and stops once the master-task limit is reached.
        if (isInsertReward()) {//仅限插入视频直接翻倍
            InsertRewardVideoAdData adData = VideoTaskKVStorage.INSTANCE.getInsertRewardVideoAdData();
            GoldTaskData taskData = VideoTaskKVStorage.INSTANCE.getInsertRewardVideoTaskData();
            if (adData == null || taskData == null) return;//两个都需要有数据
            if (hasArriveMasterCount()) {//达到主任务
                return;
            }
            // The master entry supplies the ids for the reward request. The sub entry's amount is
            // shown only as the extra amount in the toast.
            AdData master = adData.getMaster();
            int moreAmount = adData.getSub().getAmount();
            String aId = master.getActionId();
            String tId = master.getTaskId();
            String sId = master.getSubTaskId();
            RewardParams params = RewardParams.Companion.create(StringUtilKt.checkValue(aId),
                    StringUtilKt.checkValue(tId), StringUtilKt.checkValue(sId));
            // This request is sent from showInsertVideo before show() is called, so it does not
            // wait for onRewardVerify.
            RewardFetcher.Companion.requestReward(params, entity, new OnRewardListener() {
                @Override
                public void onSuccess(List<? extends RewardGiftBean> rewardList, String callbackData) {
                    // The master count goes up on any success reply, even when the gift list is
                    // empty.
                    plusInsertTaskCount(taskData);//主任务成功次数+1
                    if (rewardList.size() > 0) {
                        int amount = rewardList.get(0).amount;
                        new RewardToast(AppConfigManager.INSTANCE.getPluginContext()).setAmount(amount + "").setMoreAmount(moreAmount + "").show();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                }
            });
        }
    }

    public String getPosition() {
        return mPosition;
    }

    /**
     * The "VIDEO_PLAYER" position takes the mid-roll path, which uses no loading dialog. Every
     * other position loads through the SDK behind a loading dialog.
     */
    private void new_ssp(Activity activity, String adPosition, Bundle bundle) {
        LOG.I("阶梯配置解锁_", "RewardVideoManager#new_ssp() " + "       position:" + adPosition);
        //上报视频入口点击
        CYAdSDK.reportVideoEntranceClick(adPosition, bundle);
        // The mid-roll path returns here. showInsertVideo resets the close and reward flags
        // itself.
        if (isInsertReward()) {
            //中插激励视频 mInsertRewardEntity可能已提前缓存
            LOG.I("中插激励视频", "new_ssp mInsertRewardEntity=" + mInsertRewardEntity);
            if (mInsertRewardEntity != null) {
                showInsertVideo(activity, adPosition, bundle);
            } else {
                LOG.I("中插激励视频", "loadCacheShow实时加载去显示");
                loadCacheShow(adPosition, bundle);
            }
            return;
        }
        mIsVideoClosed = false;
        mHasCallRewardToYou = false;
        // When video caching is supported, a cached ad may be returned; otherwise the ad is loaded
        // into the cache and then returned.
        boolean isSupportVideoCache = CacheManagerKt.isSupportVideoCache("VIDEO_CACHE");
        LOG.I("预加载与缓存", isSupportVideoCache ? "GetCacheOrLoadToCacheTryReturn" : "LoadToCacheToReturn");
        FlowLoadParam flowLoadParam = new FlowLoadParam.Builder(isSupportVideoCache ? LoadMode.GetCacheOrLoadToCacheTryReturn.INSTANCE : LoadMode.LoadToCacheToReturn.INSTANCE)
                .setContext(activity)
                .setRequestPos("GROUP_REWARD")
                .setExposePos(adPosition)
                .setEnterPos(getEnterPos(adPosition))
                .setLoadRewardSp(false)
                .build();
        //loading
        showProgressDialog(activity);
        // The listener gives exactly one outcome: either onNoVideo, or onVideoLoad followed by
        // show.
        CYAdSDK.loadRewardAd(flowLoadParam, new IAdLoadListener<List<IRewardEntity>>() {

            @Override
            public void onAdFetched(List<IRewardEntity> iRewardEntities) {
                LOG.V(TAG, "RewardVideoManager#new_ssp#onAdFetched " + "  iRewardEntities.size()" + (iRewardEntities != null ? iRewardEntities.size() : 0));
                // Nothing to play, so onNoVideo hides the dialog, shows a toast and sends the
                // final no-video reply.
                if (iRewardEntities == null || iRewardEntities.isEmpty()) {
                    LOG.E(TAG, "RewardVideoManager#new_ssp#onAdFetched " + "  iRewardEntities is null or empty");
                    onNoVideo();
                } else {
                    // onVideoLoad hides the dialog and sends REWARD_VIDEO_LOADED before show()
                    // runs. Only the first entity is used.
                    onVideoLoad();
                    IRewardEntity entity = iRewardEntities.get(0);
                    if (entity != null) {
                        LOG.I("预加载与缓存", adPosition + "去播放");
                        //展示激励视频
                        ADLog.i(TAG, "showAd 222,$activity");
                        // Bundle.getBoolean returns false when "enableAdPageHook" is absent, so
                        // the page hook stays off by default.
                        show(activity, adPosition, entity, bundle.getBoolean("enableAdPageHook"));

                    } else {
                        LOG.I("预加载与缓存", adPosition + "还是没有视频,结束");
                        ADLog.e(TAG, "onAdFetched, but reward==null");
                    }
                }
            }

            @Override
            public void onFail(com.cy.common.base.constant.Error error) {
                LOG.E(TAG, "RewardVideoManager#new_ssp#onFail " +
                        "    onNoVideo,code: " + error.getCode() + ",msg:" + error.getMessage());
                onNoVideo();
            }

        });
    }

    /**
     * 再次观看时进入来源取展位本身，否则取进入来源
     */
    private String getEnterPos(String adPosition){
        // Example: "VIDEO_AGAIN" returns "VIDEO_AGAIN". Any other position returns mEnterPos from
        // the latest showAd bundle, defaulting to an empty string.
        if("VIDEO_AGAIN".equals(adPosition)){
            // 该视频广告来源为再次观看，不需要去管用户去哪个场景点击的
            return adPosition;
        }
        return mEnterPos;
    }

    /**
     * 展示中插激励视频
     */
    private void showInsertVideo(Activity activity, String adPosition, Bundle bundle) {
        // Resets the close and reward flags that new_ssp's normal path resets, then requests the
        // direct reward before showing.
        mIsVideoClosed = false;
        mHasCallRewardToYou = false;
        directDraw(mInsertRewardEntity);//如果看了此视频，直接请求翻倍
        LOG.I("中插激励视频", "中插激励视频show");
        show(activity, adPosition, mInsertRewardEntity, bundle.getBoolean("enableAdPageHook"));
    }

    /**
     * 加载中插激励视频
     */
    public void loadCacheShow(final String adPosition, final Bundle bundle) {//有视频才会展示激励视频
        // Uses the top activity from ActivityStack rather than the caller's activity.
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        // The combiner keeps at most one regular reward video, so other kinds and filtered sources
        // are never shown here.
        AdCombiner adCombiner = filterNotRewardVideo();
        FlowLoadParam flowLoadParam = new FlowLoadParam.Builder(LoadMode.GetCacheOrLoadToCacheTryReturn.INSTANCE)
                .setContext(activity)
                .setRequestPos("GROUP_REWARD")
                .setExposePos(adPosition)
                .setEnterPos(getEnterPos(adPosition))
                .setLoadRewardSp(false)
                .setAdCombiner(adCombiner)
                .build();
        CYAdSDK.loadRewardAd(flowLoadParam, new IAdLoadListener<List<IRewardEntity>>() {

            @Override
            public void onAdFetched(List<IRewardEntity> iRewardEntities) {
                // Nothing was fetched: it returns silently, with no toast, no dialog and no
                // callback reply.
                if (iRewardEntities == null || iRewardEntities.isEmpty()) {
                    return;
                }
                // Caches the entity before showing it. onVideoClose clears it afterwards.
                mInsertRewardEntity = iRewardEntities.get(0);
                //展示中插激励视频
                showInsertVideo(activity, adPosition, bundle);
            }

            @Override
            public void onFail(com.cy.common.base.constant.Error error) {
                LOG.D("中插激励视频", error.getCode() + ",msg:" + error.getMessage());
            }
        });
    }

    /**
     * 冷启动时预加载激励视频
     */
    public void preLoadOnColdLaunch(Activity activity, final String adPosition) {
        // The flag is set only around the synchronous preLoadReward call, where it lets that call
        // skip the canPreLoad check. The flag is only read synchronously, so clearing it right
        // after does not affect the asynchronous load.
        if(!PreLoadManager.isSupportColdLaunchPreLoadVideo("VIDEO_CACHE")){
            return;
        }
        mIsColdLaunchPreLoding = true;
        preLoadReward(activity, adPosition);//预加载与缓存
        mIsColdLaunchPreLoding = false;
    }

    /**
     * 预加载激励视频到缓存
     */
    public void preLoadReward(Activity activity, String position) {
        LOG.I("预加载与缓存", "尝试去请求视频，后台请求");
        // Outside a cold launch, the PreLoadManager decides whether preloading is allowed.
        if (!mIsColdLaunchPreLoding && !mPreLoadManager.canPreLoad("VIDEO_CACHE")) {
            LOG.I("预加载与缓存", "不支持预加载，拦截:" + position);
            return;
        }
        // Only one preload runs at a time; the flag is cleared in both listener outcomes.
        if (mPreLoadManager.isPreLoading()) {
            LOG.I("预加载与缓存", "正在预加载中，不进行加载，拦截");
            return;
        }
        mPreLoadManager.setPreLoading(true);
        // LoadToCache only fills the SDK cache and shows nothing. The fetched list is not used
        // here.
        FlowLoadParam flowLoadParam = new FlowLoadParam.Builder(LoadMode.LoadToCache.INSTANCE)
                .setContext(activity)
                .setRequestPos("GROUP_REWARD")
                .setEnterPos(getEnterPos(position))
                .setLoadRewardSp(false)
                .build();

        ADLog.i(TAG, "loadReward 开始请求广告, isShowAd:$isShowAd, activity:$activity, adPos:$adPos");
        CYAdSDK.loadRewardAd(flowLoadParam, new IAdLoadListener<List<IRewardEntity>>() {

            @Override
            public void onAdFetched(List<IRewardEntity> iRewardEntities) {
                LOG.I("预加载与缓存", position + "预加载请求视频完成，存起来喽");
                mPreLoadManager.setPreLoading(false);

            }

            @Override
            public void onFail(com.cy.common.base.constant.Error error) {
                ADLog.e(TAG, "onFail:$error");
                mPreLoadManager.setPreLoading(false);
                LOG.I("预加载与缓存", "预加载还是没有请求到视频，不管它了");
            }

        });
    }


    /**
     * 获取中插激励视频缓存，取到后通知插入占位
     *
     * @param position 广告位置
     */
    public void loadCacheReturn(final String position, Callback callback) {
        // Tells the caller whether a mid-roll reward video is available, so it can insert a
        // placeholder.
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        // With an entity already cached, it replies at once without loading.
        if (mInsertRewardEntity != null) {//如果有缓存直接通知展位
            LOG.D("中插激励视频", "有已有缓存，直接通知插入占位");
            notifyInsertVideoAdView(callback);
            return;
        }
        AdCombiner adCombiner = filterNotRewardVideo();
        FlowLoadParam flowLoadParam = new FlowLoadParam.Builder(LoadMode.GetCacheOrLoadToCacheTryReturn.INSTANCE)
                .setContext(activity)
                .setRequestPos("GROUP_REWARD")
                .setExposePos(position)
                .setEnterPos(getEnterPos(position))
                .setLoadRewardSp(false)
                .setAdCombiner(adCombiner)
                .build();
        CYAdSDK.loadRewardAd(flowLoadParam, new IAdLoadListener<List<IRewardEntity>>() {

            @Override
            public void onAdFetched(List<IRewardEntity> iRewardEntities) {
                // No ad was fetched, so no reply is sent; the caller hears nothing in this case.
                if (iRewardEntities == null || iRewardEntities.isEmpty()) {
                    return;
                }
                mInsertRewardEntity = iRewardEntities.get(0);
                notifyInsertVideoAdView(callback);
            }

            @Override
            public void onFail(com.cy.common.base.constant.Error error) {
                LOG.D("中插激励视频", error.getCode() + ",msg:" + error.getMessage());
            }

        });
    }

    /**
     * 通知客户端 请求有缓存则当前位置需要插入激励视频占位图
     */
    private void notifyInsertVideoAdView(Callback callback) {
        // Marks the reply as a mid-roll reward type and as the cache-only load being complete.
        Bundle bundle = new Bundle();
        bundle.putBoolean("COMMAND_MIDDLE_AD_TYPE_REWARD", true);//标识中插激励视频
        bundle.putString("transact_command", "COMMAND_LOAD_FROM_CACHE_ONLY_COMPLETE");
        // With a null callback, nothing is sent, although the entity stays cached.
        if (callback != null) {
            LOG.I("中插激励视频", "取到激励视频缓存   当前位置需要插入激励视频占位图" + " mInsertRewardEntity=" + mInsertRewardEntity);
            callback.onReply(bundle);
        }
    }


    //只保留非Tanx、非Sigmob来源的普通激励视频
    private static AdCombiner filterNotRewardVideo() {
        // Walks the list in order and returns the first BaseRewardVideoEntity whose source neither
        // AdUtil check flags. For example, [banner, video from a flagged source, video from
        // another source] gives a list holding only the third item. If no item qualifies, it
        // returns an empty list.
        return (adList, sdkReqId) -> {
            for (IAdEntity ad : adList) {
                if (ad instanceof BaseRewardVideoEntity) {
                    String adSource = ad.getAdSource();
                    if (AdUtil.INSTANCE.isTanxSDKSource(adSource) || AdUtil.INSTANCE.isSigmobSource(adSource)) {
                        LOG.I("中插激励视频", "RewardVideoManager#new_ssp#adCombiner" + " 广告源，过滤。codeId:" + ad.getCodeId() + ",source:" + ad.getAdSource());
                    } else {
                        LOG.I("中插激励视频", "RewardVideoManager#new_ssp#adCombiner " + "  普通激励视频。codeId:" + ad.getCodeId() + ",source:" + ad.getAdSource() + ",price:" + ad.getPrice());
                        List<IAdEntity> list = new ArrayList<>(1);
                        list.add(ad);
                        return list;
                    }
                } else {
                    if (ad != null) {
                        LOG.I("中插激励视频", "RewardVideoManager#new_ssp#adCombiner " + "  非普通激励视频，过滤。codeId:" + ad.getCodeId() + ",source:" + ad.getAdSource());
                    } else {
                        LOG.E("中插激励视频", "RewardVideoManager#new_ssp#adCombiner " + "  非普通激励视频，过滤。ad is null.");
                    }
                }
            }
            return new ArrayList<>();
        };
    }

    private void show(final Activity activity, final String adPos, final IRewardEntity iRewardEntity, boolean isEnableHook) {
        // Nothing is shown for a finishing or destroyed activity, and no state changes.
        if (activity.isFinishing() || activity.isDestroyed()) {
            ADLog.e(TAG, "show return:$activity");
            return;
        }

        // Applies the page-hook setting before the SDK opens its ad page.
        ActivityHook.enableAdPageHook(isEnableHook);
        // Remembered so the close path can report a failed reward for this entity.
        mIRewardEntity = iRewardEntity;
        ADLog.i(TAG, "show enableAdPageHook:" + isEnableHook);
        // Each callback logs, then forwards to the manager's own method of the same purpose.
        IRewardVideoListener listener = new IRewardVideoListener() {

            @Override
            public void onAdShow() {
                LOG.V(
                        TAG, "RewardVideoManager#new_ssp#onAdShow " +
                                "  adSource:" + iRewardEntity.getAdSource() + ",pid:" + iRewardEntity.getCodeId() + ",price:" + iRewardEntity.getPrice() + ",reqId:" + iRewardEntity.getSdkRequestId());
                onVideoShow();
            }

            @Override
            public void onAdClick() {
                LOG.I(TAG, "RewardVideoManager#new_ssp " +
                        "    onVideoClick,source: " + iRewardEntity.getAdSource());
                onVideoClick();
            }

            @Override
            public void onVideoComplete() {
                LOG.V(
                        TAG, "RewardVideoManager#new_ssp#onVideoComplete " +
                                "  adSource:" + iRewardEntity.getAdSource() + ",pid:" + iRewardEntity.getCodeId());
                RewardVideoManager.this.onVideoComplete();
            }

            @Override
            public void onVideoError(int errorCode, String message) {
                // An error only ends the "in rewarding" state; close handling is left to
                // onVideoClose.
                mIsInRewarding = false;
                LOG.V(TAG, "RewardVideoManager#new_ssp#onVideoError " +
                        "  pid:" + iRewardEntity.getCodeId() + ",code:" + errorCode + ",message:" + message);
            }

            @Override
            public void onVideoClose() {
                LOG.V(
                        TAG, "RewardVideoManager#new_ssp#onVideoClose " +
                                "  adSource:" + iRewardEntity.getAdSource() + ",pid:" + iRewardEntity.getCodeId());
                RewardVideoManager.this.onVideoClose();
            }

            @Override
            public void onRewardVerify(Map<String, ?> map) {
                LOG.I(
                        TAG, "RewardVideoManager#new_ssp " + "    onRewardVerify,source: " +
                                iRewardEntity.getAdSource() + ",position: " + adPos + ",price:" + iRewardEntity.getPrice() + ",sid:" + iRewardEntity.getScheduleId());
                // The schedule id is passed as a string and ends up in drawWelfareReward.
                RewardVideoManager.this.onRewardVerify(iRewardEntity.getAdSource(), adPos, iRewardEntity.getPrice(), String.valueOf(iRewardEntity.getScheduleId()), iRewardEntity);
            }

            @Override
            public void onVideoRewardFloatTips() {

            }
        };
        // Set before showAd so that later show requests are blocked. showTime feeds the one-second
        // report window.
        mIsInRewarding = true;
        showTime = System.currentTimeMillis();
        LOG.I(TAG_REWARD_VIDEO, "激励视频show最后一步，后续进入传阅sdk代码调用广告sdk，activity=" + activity);
        iRewardEntity.showAd(activity,listener,null);
    }

    /**
     * Final reply for a flow with no video. It also runs when the load fails, and it nulls
     * mCallback afterwards.
     */
    public void onNoVideo() {
        mIsInRewarding = false;
        LOG.E(TAG, "RewardVideoManager#onNoVideo() " + "  mCallback != null: " + (mCallback != null));
        hideProgressDialog();
        ToastUtil.showShort("当前暂无视频可播，请稍后再试");
        if (mCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString(REWARD_ACTION, REWARD_VIDEO_FINISH);
            bundle.putBoolean(REWARD_VIDEO_NO_VIDEO, true);
            bundle.putString(REWARD_CALLBACK_DATA, "");
            LOG.I(TAG,
                    "RewardVideoManager#onNoVideo() " + "   mCallback.onReply   bundle: " + bundle);
            mCallback.onReply(bundle);
        }
        mCallback = null;
    }
    public void onVideoClick() {
    }

    /**
     * A non-final reply: mCallback is kept for the show and finish replies that follow.
     */
    public void onVideoLoad() {
        hideProgressDialog();
        if (mCallback != null) {
            LOG.I("GZGZ", "SEND REWARD_VIDEO_LOADED");
            Bundle bundle = new Bundle();
            bundle.putString(REWARD_ACTION, REWARD_VIDEO_LOADED);
            LOG.I(TAG,
                    "RewardVideoManager#onVideoLoad() " + "   mCallback.onReply   bundle: " + bundle);
            mCallback.onReply(bundle);
        }
    }


    /**
     * The flag is set first, so even a failed check below stops onVideoClose from reporting a
     * reward failure.
     */
    public void onRewardVerify(String source, String position, double price, String scheduleId, IRewardEntity iRewardEntity) {
        mHasCallRewardToYou = true;

        // Needs both network and a live VideoData. The watch result is sent to the caller before
        // the reward request starts.
        if (Util.isNetWorkAvailable(AppConfigManager.INSTANCE.getPluginContext()) && mVideoData != null) {
            LOG.E(TAG, "RewardVideoManager#onRewardVerify() " + " 开始 drawWelfareReward");
            // 看完了视频
            onWatchResultCallBack(true);
            //透传广告投放ID
            drawWelfareReward(mPosition, scheduleId, iRewardEntity);
        } else {
            onWatchResultCallBack(false);
            LOG.E(TAG, "RewardVideoManager#onRewardVerify() " + " 无网 或 mVideoData为空 " + " 失败   position: " + position);
        }
    }

    // 关闭了视频，奖励可能下发失败
    public void onVideoClose() {
        // A normal close does not force itself past an in-flight reward request.
        onVideoClose(false);
    }

    /**
     * Order matters: the closed flag is set first so onRequestRewardFinish can resume the close
     * later. Then focus is released, a failure is reported if there was no reward verification,
     * the finish reply is sent, and finally the flow state and cached mid-roll entity are cleared.
     */
    public void onVideoClose(boolean delayVideoCloseCallBack) {
        mIsVideoClosed = true;
        //领奖请求进行中，等请求结束后再处理关闭
        if (!delayVideoCloseCallBack && mIsRequestRewarding) {
            // Deferred: onRequestRewardFinish clears mIsRequestRewarding and calls onVideoClose
            // again once the request ends.
            return;
        }
        mIsRequestRewarding = false;
        hideProgressDialog();
        LOG.D(TAG, "RewardVideoManager#onVideoClose() " + "   rvm -->> onVideoClose --》" +
                "    NetworkAvailable: " +
                Util.isNetWorkAvailable(AppConfigManager.INSTANCE.getPluginContext()) + "   mHasCallRewardToYou: "
                + mHasCallRewardToYou);

        if (!Util.isNetWorkAvailable(AppConfigManager.INSTANCE.getPluginContext())) {
            ToastUtil.showShort(PluginResourceUtil.getString(com.torbedor.ad.plugin.scene.impl.reward_video.R.string.reward_video_net_error));
        }
        if (mFocusManager != null) {
            mFocusManager.releaseFocus();
        }

        // 没有回调发奖，则按奖励失败处理
        if (!mHasCallRewardToYou) {
            // No reward verification happened: this shows the "watch the full video" toast where
            // applicable and reports the failure to the SDK.
            onRewardFailed(mIRewardEntity);
        }
        // Runs after the failure handling, so the finish reply reflects whether VideoData got
        // callback data.
        afterCloseAndRewarded(mPosition, mHasCallRewardToYou);

        mIsInRewarding = false;
        mIRewardEntity = null;
        //关闭中插广告后，把缓存广告置空
        mInsertRewardEntity = null;
        LOG.I("中插激励视频", "mInsertRewardEntity=" + mInsertRewardEntity + ",置空=null");
    }

    /**
     * Audio focus taken in onVideoShow is given back once playback completes.
     */
    public void onVideoComplete() {
        if (mFocusManager != null) {
            mFocusManager.releaseFocus();
        }
    }

    /**
     * 视频曝光
     */
    public void onVideoShow() {
        // Takes audio focus, tells the caller the video is on screen, then starts a background
        // preload for the next view.
        if (mFocusManager != null) {
            mFocusManager.requestFocus();
        }
        if (mCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString(REWARD_ACTION, REWARD_VIDEO_ON_SHOW);
            bundle.putString("adPos", mPosition);
            LOG.I(TAG,
                    "RewardVideoManager#onVideoShow() " + "   mCallback.onReply   bundle: " + bundle);
            mCallback.onReply(bundle);
        }

        // If the weak reference is still alive, the current top activity is used instead; if it
        // has been cleared, null is passed to preLoadReward.
        Activity tempActivity = mWeakActivity.get();
        if (tempActivity != null) {
            tempActivity = ActivityStack.getInstance().getTopActivity();
        }

        // 曝光之后加载
        LOG.I("预加载与缓存", "视频曝光了");
        preLoadReward(tempActivity, mPosition);

    }

    private void drawWelfareReward(final String adPos, String scheduleId, IRewardEntity entity) {
        // For "VIDEO_PLAYER", no request is made once the master-task count has reached its limit.
        if (isInsertReward() && hasArriveMasterCount()) {//达到主任务次数
            return;
        }
        RewardParams params = RewardParams.Companion.create(
                StringUtilKt.checkValue(actionId),
                StringUtilKt.checkValue(taskId),
                StringUtilKt.checkValue(subTaskId));
        LOG.I("阶梯配置解锁_", "RewardVideoManager#drawWelfareReward() " + " 激励解锁领奖接口调用" + "  act_id: " + actionId + " task_id: " + taskId + "   sub_task_id: " + subTaskId + "  广告投放ID:" + scheduleId);
        // Set before the request so that a close arriving meanwhile is deferred.
        mIsRequestRewarding = true;
        RewardFetcher.Companion.requestReward(params, entity, new OnRewardListener() {
            @Override
            public void onSuccess(List<? extends RewardGiftBean> rewardList, String callbackData) {
                // Only the first gift is used. An empty list falls through to the failure toast.
                if (rewardList.size() > 0) {
                    RewardGiftBean bean = rewardList.get(0);
                    if (mVideoData != null) {
                        mVideoData.isRewardVerify = true;
                        mVideoData.rewardGift = bean;
                        mVideoData.rewardCallbackData = callbackData;
                        LOG.D(TAG_SUCCESSIVE, "RewardVideoManager#onRewardSuccess() " + "   领取奖励成功  ");
                        // Counts the mid-roll master task before the close path can run.
                        onRequestRewardSucess();
                        // The toast is delayed by 600 ms. The null checks are needed because
                        // onRequestRewardFinish, called right after, may run the close path, which
                        // sets mVideoData to null before then; in that case no toast appears.
                        HandlerUtil.postDelay(600, new Runnable() {
                            @Override
                            public void run() {
                                if (mVideoData != null && mVideoData.rewardGift != null) {
                                    fetcherSuccessTips(adPos, mVideoData.rewardGift);
                                }
                            }
                        });
                        onRequestRewardFinish();
                        return;
                    }
                    LOG.E(TAG, "RewardVideoManager#processDrawResult() " + "    mVideoData == null ");
                }
                // Reached for an empty gift list, or for a null VideoData.
                ToastUtil.showShort("奖励领取失败");
                onRequestRewardFinish();
            }

            @Override
            public void onFail(Throwable throwable) {
                LOG.E(TAG_SUCCESSIVE, "RewardVideoManager#drawWelfareReward( HTTP_EVENT_ON_ERROR ) " + "   激励解锁广告，领取奖励接口失败  ");

                // Failure shows no toast; the close path still runs if the video was already
                // closed.
                onRequestRewardFinish();
            }
        });
    }

    /**
     * Clears the in-flight flag, then completes a close that was deferred while the request ran.
     */
    private void onRequestRewardFinish() {
        mIsRequestRewarding = false;
        if (mIsVideoClosed) {
            onVideoClose();
        }
    }

    private void onRequestRewardSucess() {
        if (isInsertReward()) {//中插激励视频直接翻倍功能
            GoldTaskData taskData = VideoTaskKVStorage.INSTANCE.getInsertRewardVideoTaskData();
            plusInsertTaskCount(taskData);
        }
    }

    /**
     * Checks run in order and the first match wins: lottery, then fullscreen unlock, then
     * mid-roll, then the gold positions. Any other position gets no toast.
     */
    private void fetcherSuccessTips(String adPos, RewardGiftBean bean) {
        String fullScreen = "fullscreen_unlock";
        if ("VIDEO_WELFARE_LOTTERY".equals(adPos)) {
            ToastUtil.showShort("观看成功，已获得" + mVideoData.rewardGift.amount + "次抽奖机会");

        } else if (fullScreen.equals(bean.gift_type)) {    //全屏解锁的toast提示 走这里
            // Integer division turns the amount into minutes. For example, 1800 gives "30", and 90
            // gives "1".
            ToastUtil.showShort("奖励领取成功，" + bean.amount / 60 + "分钟沉浸观看时长已领取");
        } else if (isInsertReward()) {//中插激励视频走这里
            new RewardToast(AppConfigManager.INSTANCE.getPluginContext()).setAmount(mVideoData.rewardGift.amount + "").setMoreAmountGone().show();
        } else if (mGoldTipsPos.contains(adPos)) {
            ToastUtil.showShort("奖励领取成功，" + mVideoData.rewardGift.amount + "金币已到账");
        }
    }

    /**
     * Positions whose success toast reports coins.
     */
    private final String[] goldTipsPos = {
            "VIDEO_WELFARE_GOLD", "VIDEO_AGAIN", "VIDEO_PLAYER_GOLD",
            "SIGN_WINDOW_VIDEO", "VIDEO_PLAYER_GOLD", "VIDEO_PLAYER_UNLOCK", "VIDEO_PLAYER_INSERT",
            "WELFARE_SCREEN", "VIDEO_WELFARE_INSERT"};
    /**
     * The HashSet drops the repeated entry and gives constant-time contains checks.
     */
    private final Set<String> mGoldTipsPos = new HashSet<>(Arrays.asList(goldTipsPos));

    /**
     * Sends WATCH_SUCCESS or WATCH_FAIL. It does nothing when there is no callback.
     */
    private void onWatchResultCallBack(boolean succ) {
        if (mCallback == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(REWARD_ACTION,
                succ ? REWARD_VIDEO_WATCH_SUCCESS : REWARD_VIDEO_WATCH_FAIL);
        mCallback.onReply(bundle);
    }

    /**
     * The toast is skipped for the lottery and mid-roll positions. The SDK failure report is sent
     * only while a callback is still set.
     */
    private void onRewardFailed(IRewardEntity entity) {
        if (!"VIDEO_WELFARE_LOTTERY".equals(mPosition) && !isInsertReward()) {
            ToastUtil.showShort("请观看完整视频获取奖励");
        }
        LOG.E(TAG_SUCCESSIVE, "RewardVideoManager#onRewardFail() " + "   请观看完整视频获取奖励  ");
        if (mCallback == null) {
            return;
        }
        CYAdSDK.reportRewardToYouFail(entity, new Bundle());
    }

    /**
     * "VIDEO_PLAYER" is the only position treated as mid-roll.
     */
    private boolean isInsertReward() {
        return TextUtils.equals(mPosition, "VIDEO_PLAYER");
    }

    /**
     * @param callRewardToYou 是否已经走过reward to you回调
     */
    private void afterCloseAndRewarded(String adPos, boolean callRewardToYou) {

        LOG.D(TAG_SUCCESSIVE, "RewardVideoManager#afterCloseAndRewarded() " + "  adPos: " + adPos + "    callRewardToYou: " + callRewardToYou + "   mIsVideoClosed: " + mIsVideoClosed + "   (mCallback != null): " + (mCallback != null));
        // Returns only when the reward came through and the video is not marked closed.
        if (callRewardToYou && !mIsVideoClosed) {//不是由关闭按钮触发
            return;
        }
        if (mCallback != null) {
            // Success means the reward request stored callbackData; verification alone is not
            // enough.
            boolean succ = mVideoData != null
                    && mVideoData.rewardCallbackData != null;
            // Bumps the "again" counter only for a successful "VIDEO_AGAIN" flow.
            updateAgainCount(succ);
            final Bundle bundle = new Bundle();
            bundle.putString(REWARD_ACTION, REWARD_VIDEO_FINISH);
            bundle.putString(REWARD_CALLBACK_DATA, mVideoData.rewardCallbackData);
            bundle.putBoolean(REWARD_VIDEO_SUCCESS, succ);
            LOG.I(TAG,
                    "RewardVideoManager#afterCloseAndRewarded() " + "   mCallback.onReply   bundle: " + bundle);
            mCallback.onReply(bundle);
        }
        // Ends the flow: later callbacks find no VideoData and no callback.
        mVideoData = null;
        mCallback = null;
    }

    /**
     * Example: a stored count of 2 becomes 3 and is saved. It does nothing for other positions, on
     * failure, or when there is no stored data.
     */
    private void updateAgainCount(boolean succ) {
        if (!"VIDEO_AGAIN".equals(mPosition) || !succ)
            return;
        AdData adData = VideoTaskKVStorage.INSTANCE.getVideoAgainAdData();
        if (adData == null) return;
        int count = adData.getRewardedCount() + 1;
        adData.setRewardedCount(count);
        VideoTaskKVStorage.INSTANCE.saveVideoAgainAdData(adData);
    }

    private LoadingDialog mLoadingDialog;

    private void showProgressDialog(Activity activity) {
        // A new dialog replaces any earlier reference. An exception from show() is logged and
        // loading continues.
        mLoadingDialog = new LoadingDialog(activity);
        try {
            mLoadingDialog.show();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void hideProgressDialog() {
        // Safe to call repeatedly: the reference is nulled after dismiss.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

}
