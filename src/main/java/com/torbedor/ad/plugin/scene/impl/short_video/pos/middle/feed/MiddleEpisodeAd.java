/*
 * Loads, renders and tracks the ad shown between short-video episodes. A load runs on a background
 * coroutine through the SSP loader and renders the first returned ad, either self-rendered or
 * template-rendered, into a new MiddleEpisodeRender. That render becomes mActiveRender once its
 * render succeeds on the UI thread. getAdView later hands its view out and moves it into
 * mRenderMap under the view's hashCode. Show, hide, resume, dismiss and insert commands find the
 * render again through the int under "COMMAND_MIDDLE_AD_HASH_CODE". Non-preload attempts report
 * their end to the render listener as a COMMAND_LOAD_FROM_CACHE_ONLY_COMPLETE custom event, and
 * mIsLoading keeps a second load from starting while one is running.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.pos.middle.feed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbedor.ad.api.Callback;
import com.torbedor.ad.plugin.base.entity.BaseAdEntity;
import com.torbedor.ad.plugin.base.entity.SSPAdEntity;
import com.torbedor.ad.plugin.base.entity.TemplateAdEntity;
import com.torbedor.ad.plugin.base.pos.IAdPos;
import com.torbedor.ad.plugin.base.render.AbsAdRender;
import com.torbedor.ad.plugin.base.render.IAdRenderListener;
import com.torbedor.ad.plugin.base.render.IVideoFinishListener;
import com.torbedor.ad.plugin.base.sdk.listener.LoadError;
import com.torbedor.ad.plugin.base.ssp.SspAdapterManager;
import com.torbedor.ad.plugin.base.util.CoroutinesUtilKt;
import com.torbedor.ad.plugin.scene.strategy.short_video.ShortVideoSwitch;
import com.torbedor.ad.plugin.scene.strategy.short_video.middle_episode.IMiddleEpisodeStrategy;
import com.torbedor.ad.plugin.ssp.base.entity.ISspAdEntity;
import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity;
import com.torbedor.ad.plugin.ssp.base.entity.ISspTemplateRenderEntity;
import com.torbedor.ad.plugin.ssp.base.listener.IAdLoadListener;
import com.torbedor.ad.plugin.ssp.base.listener.ISspTemplateRenderAdListener;
import com.torbedor.ad.plugin.ssp.base.listener.ISspVideoAdListener;
import com.torbedor.ad.plugin.ssp.base.load.ISspAdLoader;
import com.torbedor.utils.APPUtil;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.LOG;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiddleEpisodeAd implements IAdPos {
    /**
     * Log tag given by the caller, also handed to each SSPAdEntity built in adSelfRender.
     */
    private final String TAG;
    /**
     * Renders whose view has been given out by getAdView, keyed by that view's hashCode; the
     * lifecycle methods look them up with the int under "COMMAND_MIDDLE_AD_HASH_CODE", and a
     * missing key reads as 0; only onAdDismiss removes entries.
     */
    private HashMap<Integer, AbsAdRender> mRenderMap = new HashMap<>();
    /**
     * Volatile because it is written on the UI thread after a render succeeds and read by
     * tryLoadAdReal on a coroutine thread.
     */
    private volatile AbsAdRender<BaseAdEntity> mActiveRender;


    /**
     * May be null; then loadAd never takes the reward-video path, and the beforeRender, ad-free
     * entrance and insert-succeed steps that need it are skipped.
     */
    private IMiddleEpisodeStrategy middleEpisodeStrategy;

    /**
     * Each use calls get() again and may see null once the activity is collected, so callers check
     * it before rendering.
     */
    private final WeakReference<Activity> mWrActivity;
    private ISspAdLoader sspAdLoader;
    private final String mPosition;
    private Callback mCallback;
    /**
     * When true, loadAd ignores the isRewardVideo flag and always goes to a normal ad load.
     */
    private boolean mNotShowRewardAd;

    /**
     * Set through setExtras; passed to every render call and read for the container size.
     */
    private Bundle mExtraBundle;
    private IRenderListener mRenderListener;
    private String mBookId;
    /**
     * Set before a load is submitted and cleared when the loader fails, returns ads or refuses the
     * request, or when a ready render is reused.
     */
    private volatile boolean mIsLoading;

    public MiddleEpisodeAd(Activity activity, String position, String tag, IMiddleEpisodeStrategy strategy, boolean notShowRewardAd, Callback callback) {
        mWrActivity = new WeakReference<>(activity);
        mPosition = position;
        mNotShowRewardAd = notShowRewardAd;
        middleEpisodeStrategy = strategy;
        TAG = tag;
        mCallback = callback;
        // The loader is created at once, with the position passed as both identifying arguments;
        // the activity is read right after being wrapped, so it is the constructor argument
        // itself.
        sspAdLoader = SspAdapterManager.INSTANCE.createAdLoader(position, mPosition, mWrActivity.get());
    }

    /**
     * The bundle must not be null, since getBoolean is called on it directly; for example
     * isRewardVideo=true with a non-null strategy and mNotShowRewardAd=false caches a reward
     * video, while any one of those three conditions failing leads to a normal load.
     */
    public void loadAd(Bundle bundle) {
        boolean isRewardVideoInside = bundle.getBoolean("isRewardVideo", false);
        boolean isRewardVideo = middleEpisodeStrategy != null && isRewardVideoInside;
        if (mNotShowRewardAd || !isRewardVideo) {
            // A second call while a load is running is dropped and sends no completion event.
            if (mIsLoading) {
                LOG.V(TAG, "[中插广告][内容sdk]正在加载广告  返回！");
                return;
            }
            mIsLoading = true;
            // The caller's bundle is passed on and later gets "isVideoAd" written into it before
            // it is copied into the completion event.
            CoroutinesUtilKt.submit(() -> {
                tryLoadAdReal(false, bundle);
            });
        } else {
            LOG.D(TAG, "[中插广告][内容sdk] 开始缓存激励视频 ");
            // Reward path: the strategy caches and loads the video itself, so mIsLoading is not
            // touched and no completion event is sent from here.
            middleEpisodeStrategy.getCacheAndLoadRewardVideo("VIDEO_PLAYER", mCallback);
        }
    }
    /**
     * Shares the mIsLoading guard with loadAd; the request is made with the preload flag, fetched
     * ads are not rendered here, and no completion event is sent.
     */
    public void preLoadAd() {
        if (mIsLoading) {
            LOG.V(TAG, "[中插广告][内容sdk]正在加载广告  返回！");
            return;
        }
        mIsLoading = true;
        CoroutinesUtilKt.submit(() -> {
            tryLoadAdReal(true,null);
        });
    }

    /**
     * Builds a fresh Bundle holding a copy of the given entries plus "transact_command", so the
     * listener gets its own bundle; when called off the main looper it posts the event to the UI
     * thread; preloads and a missing listener send nothing.
     */
    private void loadFromCacheOnlyComplete(boolean isPreLoad, Bundle bundle) {
        if (isPreLoad) {
            return;
        }
        if (mRenderListener == null) {
            return;
        }
        Bundle data = new Bundle();
        if (bundle != null) {
            data.putAll(bundle);
        }
        data.putString("transact_command", "COMMAND_LOAD_FROM_CACHE_ONLY_COMPLETE");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mRenderListener.onCustomEvent("COMMAND_LOAD_FROM_CACHE_ONLY_COMPLETE", data);
        } else {
            HandlerUtil.runOnUiThread(() -> {
                mRenderListener.onCustomEvent("COMMAND_LOAD_FROM_CACHE_ONLY_COMPLETE", data);
            });
        }

    }
    private void tryLoadAdReal(boolean isPreLoad,Bundle bundleCache) {
        // An ad rendered earlier and not yet taken is reused instead of requesting again. This
        // branch runs only for non-preload calls, which always carry loadAd's non-null bundle. The
        // field is read once, as getAdView on the UI thread may clear it meanwhile.
        AbsAdRender<BaseAdEntity> activeRender = mActiveRender;
        if (activeRender != null && !isPreLoad) {
            mIsLoading = false;
            // The success callback must reach the listener on the UI thread, so it runs directly
            // on the main looper and is posted otherwise.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                IRenderListener renderListener = mRenderListener;
                if (renderListener != null) {
                    renderListener.onAdRenderSuc();
                }
            } else {
                HandlerUtil.runOnUiThread(() -> {
                    IRenderListener renderListener = mRenderListener;
                    if (renderListener != null) {
                        renderListener.onAdRenderSuc();
                    }
                });
            }
            BaseAdEntity adEntity = activeRender.getAdEntity();
            if (adEntity != null) {
                // bundleCache is non-null here because only loadAd, which passes its bundle,
                // reaches this branch.
                bundleCache.putBoolean("isVideoAd", adEntity.isVideoAd());
            }
            loadFromCacheOnlyComplete(false, bundleCache);
            return;
        }
        // The request bundle carries only the book id, which is null until setBookId is called.
        Bundle bundle = new Bundle();
        bundle.putString("book_id", mBookId);
        LOG.I(TAG, "MiddleEpisodeAd#tryLoadAdReal()    广告位: " + mPosition + (isPreLoad ? "   开始请求广告..." : "   从缓存中取广告"));
        float containerWidth = getContainerWidth()/3f;
        float containerHeight = getContainerHeight()/3f;
        LOG.I(TAG, "MiddleEpisodeAd#tryLoadAdReal()    containerWidth："+containerWidth+",containerHeight:"+containerHeight);
        LOG.I(TAG, "[中插广告][内容sdk]   广告位: " + mPosition + (isPreLoad ? "   开始请求广告" : "   从缓存中取广告"));
        if (isPreLoad) {
            mIsLoading = true;
        }
        // Requests one ad; the ad count is the literal 1, and mPosition fills both identifier
        // arguments.
        boolean isSuccess = sspAdLoader.loadMixtureRenderAd(mWrActivity.get(), isPreLoad, 1, mPosition, mPosition, bundle, new IAdLoadListener<List<ISspAdEntity<?>>>() {
            @Override
            public void onFail(LoadError exception) {
                LOG.V(TAG, "[中插广告][内容sdk]请求失败 code: " + exception.getCode() + "  msg: " + exception.getMessage());
                mIsLoading = false;
                // A failed preload ends quietly; only a real load needs to tell the listener it is
                // finished.
                if (isPreLoad) {
                    return;
                }
                LOG.V(TAG, "[中插广告][内容sdk] 发起预请求 ！");
                loadFromCacheOnlyComplete(isPreLoad, bundleCache);
            }

            @Override
            public void onAdFetched(List<ISspAdEntity<?>> iSspAdEntities) {
                LOG.V(TAG, "[中插广告][内容sdk] 广告请求返回 当前广告数 : " + (iSspAdEntities != null ? iSspAdEntities.size() : null));
                mIsLoading = false;
                if (isPreLoad) {
                    LOG.V(TAG, "[中插广告][内容sdk]当前是预加载，请求成功 ");
                    return;
                }
                if (!isPreLoad) {
                    // Any exception thrown while setting up the render is turned into a completion
                    // event, so the listener still learns the load has ended.
                    try {
                        adRender(iSspAdEntities, false, bundleCache);
                    } catch (Exception e) {
                        loadFromCacheOnlyComplete(false, bundleCache);
                        LOG.E(TAG, e.getMessage());
                    }

                }
            }
        });
        // A false return from the loader is treated like an immediate failure: the guard is
        // released and a non-preload load reports completion.
        if (!isSuccess) {
            mIsLoading = false;
            loadFromCacheOnlyComplete(isPreLoad, bundleCache);
        }
    }

    /**
     * Only the first entity is used; an empty or null list, a null first entity or a missing or
     * finishing activity each end with a completion event and no render.
     */
    private void adRender(List<ISspAdEntity<?>> iSspAdEntities, boolean isPreLoad, Bundle bundle) {
        if (iSspAdEntities == null || iSspAdEntities.isEmpty()) {
            loadFromCacheOnlyComplete(isPreLoad, bundle);
            LOG.V(TAG, "[中插广告][内容sdk] 无广告 请求下一次！ ");
            return;
        }
        ISspAdEntity<?> iSspAdEntity = iSspAdEntities.get(0);
        if (iSspAdEntity == null) {
            loadFromCacheOnlyComplete(isPreLoad, bundle);
            LOG.V(TAG, "[中插广告][内容sdk] 无广告 请求下一次！ ");
            return;
        }
        if (mWrActivity.get() == null || mWrActivity.get().isFinishing()) {
            LOG.V(TAG, "[中插广告][内容sdk] Activity 已经销毁，不渲染 ");
            loadFromCacheOnlyComplete(isPreLoad, bundle);
            return;
        }

        // A new render is made for each ad; it becomes mActiveRender only after a successful
        // render and is destroyed otherwise.
        MiddleEpisodeRender mRender = new MiddleEpisodeRender(middleEpisodeStrategy);
        if (iSspAdEntity instanceof ISspSelfRenderEntity) {
            // Self-render work is moved to a coroutine; adSelfRender switches to the UI thread
            // itself for the view work.
            CoroutinesUtilKt.submit(() -> {
                adSelfRender(isPreLoad, bundle, (ISspSelfRenderEntity) iSspAdEntity, mRender);
            });
        } else if (iSspAdEntity instanceof ISspTemplateRenderEntity) {
            ISspTemplateRenderEntity iSspTemplateRenderEntity = (ISspTemplateRenderEntity) iSspAdEntity;
            TemplateAdEntity templateAdEntity = new TemplateAdEntity(iSspTemplateRenderEntity);
            // The template entity gets the current book id so the render sees the same book as the
            // request.
            templateAdEntity.setBookId(mBookId);
            iSspTemplateRenderEntity.render(new ISspTemplateRenderAdListener() {
                @Override
                public void onAdClose(View view) {
                    // Closing a template ad is reported to the host as an ad close, the same event
                    // the self-render path sends through onAdDismissed.
                    if (mRenderListener != null) {
                        mRenderListener.onAdClose();
                    }
                }

                @Override
                public void onAdClick(View view, Integer value) {

                }

                @Override
                public void onAdShow(View view, Integer value) {

                }

                @Override
                public void onRenderFail(String adId, int code, String message) {
                    // A failed template render still sends the completion event, so the host does
                    // not wait for an ad that will never arrive.
                    loadFromCacheOnlyComplete(isPreLoad, bundle);
                    mRender.onDestroy();
                }

                @Override
                public void onRenderSuccess(String adId, View contentView, float width, float height) {
                    // renderTemplate builds views, so it runs on the UI thread; a non-null result
                    // counts as success.
                    HandlerUtil.runOnUiThread(() -> {
                        if (mRender.renderTemplate(mWrActivity.get(), templateAdEntity, contentView, width, height, mAdRenderListener,
                                mVideoFinishListener,mExtraBundle
                        ) != null) {
                            mActiveRender = mRender;
                            if (mRenderListener != null) {
                                mRenderListener.onAdRenderSuc();
                            }
                        } else {
                            mRender.onDestroy();
                        }
                        // "isVideoAd" is added whether the render succeeded or not, so the
                        // completion event always states the ad type.
                        bundle.putBoolean("isVideoAd", templateAdEntity.isVideoAd());
                        loadFromCacheOnlyComplete(isPreLoad, bundle);
                    });
                }
            }, new ISspVideoAdListener<ISspTemplateRenderEntity<?>>() {
                @Override
                public void onVideoAdLoaded(ISspTemplateRenderEntity<?> entity) {

                }

                @Override
                public void onVideoAdStartPlay(ISspTemplateRenderEntity<?> entity) {

                }

                @Override
                public void onVideoAdContinuePlay(ISspTemplateRenderEntity<?> entity) {

                }

                @Override
                public void onVideoAdPaused(ISspTemplateRenderEntity<?> entity) {

                }

                @Override
                public void onVideoAdComplete(ISspTemplateRenderEntity<?> entity) {
                    // Template video completion goes through the same finish listener as
                    // self-rendered ads.
                    if (mVideoFinishListener != null) {
                        mVideoFinishListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoError(int code, String message) {

                }

                @Override
                public void onVideoClickRetry() {

                }

                @Override
                public void onProgressUpdate(long current, long total) {

                }
            });
        } else {
            // An entity that is neither self-render nor template is not rendered, and the load
            // ends with a completion event.
            loadFromCacheOnlyComplete(isPreLoad, bundle);
        }
    }

    /**
     * Runs on a coroutine; the host listener's and the strategy's beforeRender run here, off the
     * UI thread, before the render is posted to the UI thread.
     */
    private void adSelfRender(boolean isPreLoad, Bundle bundle, ISspSelfRenderEntity iSspAdEntity, MiddleEpisodeRender mRender) {
        BaseAdEntity<ISspSelfRenderEntity> adEntity = new SSPAdEntity(iSspAdEntity, TAG);
        adEntity.setBookId(mBookId);
        // Each listener field is read once into a local, so the null check and the call see the
        // same object.
        IRenderListener renderListener = mRenderListener;
        if (renderListener != null) {
            renderListener.beforeRender(adEntity);
        }
        IMiddleEpisodeStrategy strategy = middleEpisodeStrategy;
        if (strategy != null) {
            strategy.beforeRender(adEntity.getAd());
        }
        // After the render, this step adds "isVideoAd" to the shared bundle and sends the
        // completion event whether the render worked or not, matching the template path.
        HandlerUtil.runOnUiThread(() -> {
            if (mRender.render(mWrActivity.get(), adEntity, mAdRenderListener, mVideoFinishListener,mExtraBundle
            ) != null) {
                LOG.I(TAG, "MiddleEpisodeAd#adRender()   预渲染完成");
                mActiveRender = mRender;
                LOG.I(TAG, "MiddleEpisodeAd#adRender()  render-->" + mRender.getAdView());
                IRenderListener listener = mRenderListener;
                if (listener != null) {
                    listener.onAdRenderSuc();
                }

            } else {
                mRender.onDestroy();
                LOG.E(TAG, "onAdFetched 请求到广告但是渲染失败");
            }
            bundle.putBoolean("isVideoAd", adEntity.isVideoAd());
            loadFromCacheOnlyComplete(isPreLoad, bundle);
        });

    }

    public void hideAdFreeLayout() {

    }

    @Override
    public void onAdPause() {

    }

    //-------------------------------------------------------------------------------------------------------------------
    @Override
    public View getAdView(Activity activity, Bundle bundle) {
        // The UI-thread check runs only in debug builds; release builds do not check the thread.
        if (APPUtil.IS_DEBUG) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("MiddleEpisodeAd#getAdView() perform must in ui thread");
            }
        }
        if (bundle != null) {
            // When the host asks for the reward-video slot, a placeholder view is returned and any
            // ready ad stays in mActiveRender.
            boolean isRewardIInside = bundle.getBoolean("COMMAND_MIDDLE_AD_TYPE_REWARD", false);
            if (isRewardIInside) {
                LOG.E(TAG, "[内容sdk] 收到[主工程]所要激励视频展位view 命令 并且返回view ");
                return createRewardPlaceView();
            }
        }
        // Handing the view out files the render under the view's hashCode; for example, a view
        // with hashCode 4711 is stored under 4711, and a later onAdShow whose bundle holds
        // COMMAND_MIDDLE_AD_HASH_CODE=4711 finds it. mActiveRender is cleared so the next
        // non-preload load requests a new ad.
        if (mActiveRender != null) {
            View adView = mActiveRender.getAdView();
            if (adView != null) {
                int key = adView.hashCode();
                mRenderMap.put(key, mActiveRender);
            }
            mActiveRender = null;
            return adView;
        }
        return null;
    }

    /**
     * Empty layout whose no-op click listener makes it clickable, so taps on the placeholder are
     * consumed; returns null when the activity is gone or finishing.
     */
    private View createRewardPlaceView() {
        if (mWrActivity.get() != null && !mWrActivity.get().isFinishing()) {
            RelativeLayout relativeLayout = new RelativeLayout(mWrActivity.get());
            relativeLayout.setOnClickListener(v -> {

            });// 拦截点击
            return relativeLayout;
        }
        return null;
    }

    @Override
    public void onAdShow(Activity activity, Bundle data) {
        if (data != null) {
            int key = data.getInt("COMMAND_MIDDLE_AD_HASH_CODE", 0);
            AbsAdRender adRender = mRenderMap.get(key);
            // Only MiddleEpisodeRender entries get onAdShow; an unknown key is skipped, but the
            // ad-free entrance can still be shown.
            if (adRender instanceof  MiddleEpisodeRender){
                adRender.onAdShow(activity);
            }
            if (middleEpisodeStrategy != null) {
                if (ShortVideoSwitch.INSTANCE.isNeedAdFreeView()) {
                    middleEpisodeStrategy.showAdFreeEntrance();
                }
            }
        }
    }

    @Override
    public void onAdHide() {

    }

    /**
     * Pauses the video of the render filed under the given hash; unknown keys are ignored.
     */
    public void onAdHide(Bundle data) {
        if (data != null) {
            int key = data.getInt("COMMAND_MIDDLE_AD_HASH_CODE", 0);
            AbsAdRender adRender = mRenderMap.get(key);
            if (adRender != null) {
                adRender.onVideoPause();
                LOG.I(TAG, "MiddleEpisodeAd#onAdHide()  hashCode: " + key);
            }
        }
    }

    @Override
    @Deprecated
    public void onAdDismiss() {

    }

    /**
     * The only place entries leave mRenderMap; the render is removed and destroyed together.
     */
    public void onAdDismiss(Bundle data) {
        if (data != null) {
            int key = data.getInt("COMMAND_MIDDLE_AD_HASH_CODE", 0);
            AbsAdRender adRender = mRenderMap.remove(key);
            if (adRender != null) {
                adRender.onDestroy();
                LOG.I(TAG, " MiddleEpisodeAd#onAdDismiss()   广告销毁   hashCode: " + key);
            }
        }
    }

    @Override
    public void onAdResume() {
    }

    /**
     * Resumes the video of the render filed under the given hash; unknown keys are ignored.
     */
    public void onAdResume(Bundle data) {
        if (data != null) {
            int key = data.getInt("COMMAND_MIDDLE_AD_HASH_CODE", 0);
            AbsAdRender adRender = mRenderMap.get(key);
            if (adRender != null) {
                adRender.onVideoResume();
                LOG.I(TAG, "MiddleEpisodeAd#onAdResume()  onVideoResume  hashCode: " + key);
            }
        }
    }

    @Override
    public Bundle needShowAd(Bundle data){
        return null;
    }

    @Override
    public Bundle transact(Bundle data, Callback callback) {
        return null;
    }

    /**
     * Destroys the render not yet handed out and every render still in mRenderMap; the map itself
     * is left as it is.
     */
    @Override
    public void onDestroy() {
        if (mActiveRender != null) {
            mActiveRender.onDestroy();
        }
        for (Map.Entry<Integer, AbsAdRender> entry : mRenderMap.entrySet()) {
            AbsAdRender adRender = entry.getValue();
            if (adRender == null) {
                continue;
            }
            adRender.onDestroy();
        }
        // Clears the shared render listener field once the renders have been destroyed.
        mAdRenderListener = null;
    }


    /**
     * Shared by every render: dismiss and custom events are passed on to the host listener, and
     * show, expose, click and register callbacks are ignored.
     */
    private IAdRenderListener mAdRenderListener = new IAdRenderListener() {
        @Override
        public void onAdShow(String adId, String eventId, Bundle bundle) {
        }

        @Override
        public void onAdExpose(String adId, String eventId, Bundle bundle) {

        }

        @Override
        public void onAdClick(String adId, String eventId, Bundle bundle) {

        }

        @Override
        public void onAdRegister(String adId, String eventId, Bundle bundle, View view) {

        }

        @Override
        public void onAdDismissed(String adId, String eventId, Bundle bundle) {
            if (mRenderListener != null) {
                mRenderListener.onAdClose();
            }
        }

        @Override
        public void onCustomEvent(String adId, Bundle bundle, Object... objects) {
            if (mRenderListener != null) {
                mRenderListener.onCustomEvent(adId, bundle, objects);
            }
        }
    };

    @Override
    public void setExtras(Bundle data) {
        mExtraBundle = data;
    }

    /**
     * Forwards an insert-success notice to the render filed under the given hash, but only for
     * MiddleEpisodeRender entries and only when a strategy exists.
     */
    public void onAdInsertSucceed(Bundle data) {
        if (data == null) {
            return;
        }
        int key = data.getInt("COMMAND_MIDDLE_AD_HASH_CODE", 0);
        AbsAdRender adRender = mRenderMap.get(key);
        if (adRender instanceof MiddleEpisodeRender) {
            if (middleEpisodeStrategy != null) {
                ((MiddleEpisodeRender) adRender).onAdInsertSucceed(data);
            }
        }
    }

    @Override
    public void setBookId(String bookId) {
        mBookId = bookId;
    }

    /**
     * Shared finish listener that passes video completion on to the host, for both render types.
     */
    IVideoFinishListener mVideoFinishListener = new IVideoFinishListener() {
        @Override
        public void onVideoFinish() {
            if (mRenderListener != null) {
                mRenderListener.onVideoFinish();
            }
        }
    };

    @Override
    @Deprecated
    public void loadAd(boolean flag, ILoadAdInterceptListener listener) {

    }

    /**
     * Callbacks the host gets on the UI thread, apart from beforeRender, which adSelfRender calls
     * on its coroutine.
     */
    public interface IRenderListener {
        void beforeRender(BaseAdEntity<ISspSelfRenderEntity> baseAdEntity);

        void onAdClose();

        void onAdRenderSuc();
        void onVideoFinish();

        void onCustomEvent(String event, Bundle data, Object... args);
    }

    public void setRenderListener(IRenderListener renderListener) {
        this.mRenderListener = renderListener;
    }

    /**
     * Asks the ready render, which has not been handed out yet, whether it handles a back press
     * itself; returns false when no render is ready.
     */
    public boolean takeOver() {
        if (mActiveRender != null) {
            return mActiveRender.takeOverBack();
        }
        return false;
    }

    private float getContainerWidth(){
        if(mExtraBundle != null){
            // Bundle.getInt gives 0 when the key is absent; with no extras at all the width is
            // also 0.
            return mExtraBundle.getInt("container_width");
        }
        return 0F;
    }

    private float getContainerHeight(){
        if(mExtraBundle != null){
            // Bundle.getInt gives 0 when the key is absent; with no extras at all the height is
            // also 0.
            return mExtraBundle.getInt("container_height");
        }
        return 0F;
    }

    /**
     * Registers the ready render's view before the host adds it to its layout; does nothing when
     * no render is ready.
     */
    public void registerAdViewBeforeAddView(Activity activity) {
        if (mActiveRender != null) {
            mActiveRender.registerAdViewBeforeAddView(activity);
        }
    }
}
