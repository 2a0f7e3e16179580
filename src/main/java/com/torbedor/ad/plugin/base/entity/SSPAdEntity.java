/*
 * Wraps an ISspSelfRenderEntity as a BaseAdEntity and forwards getters, lifecycle calls and view
 * registration to the wrapped ad. getSpecialAdContainer caches the SDK-provided container. That
 * container, not the view passed in, is what gets registered, so it must be obtained before
 * registration or registration does nothing. Two inner listeners translate SDK callbacks. Show and
 * click bookkeeping with SspAdapterManager and CTRDatabaseUtil runs once per entity. The business
 * AdEventListener hears every show and click. Video start and completion go to the
 * VideoAdListener.
 */
package com.torbedor.ad.plugin.base.entity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cy.business.incentive.datebase.CTRDatabaseUtil;
import com.cy.common.base.creative.IAdEntity;
import com.torbedor.ad.plugin.base.ssp.SspAdapterManager;
import com.torbedor.ad.plugin.ssp.base.entity.AdStyle;
import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity;
import com.torbedor.ad.plugin.ssp.base.listener.ISspSelfRenderInteractionListener;
import com.torbedor.ad.plugin.ssp.base.listener.ISspVideoAdListener;
import com.torbedor.utils.LOG;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * SSP 接口 bean
 */
public class SSPAdEntity extends BaseAdEntity<ISspSelfRenderEntity> {
    public static final String STYLE_NOTHING = "NOTHING";
    /**
     * Created lazily by getSpecialAdContainer and cleared by onDestroy. It is the root view handed
     * to the SDK when registering.
     */
    private ViewGroup mSelfRenderContainer;
    /**
     * Cached after the first successful getVideoView call.
     */
    private View mVideoView;
    /**
     * The constructor rejects null, so this is set for the entity's whole life.
     */
    private final ISspSelfRenderEntity<?> mAd;
    protected boolean needShowShake;
    private boolean mIsAllowAllAreaClick;
    /**
     * Stays null until setMaskShowSide is called, and getMaskShowSide returns it as is.
     */
    private MaskShowSide mMaskShowSide;

    //只注册一次 ssp 交互
    private volatile boolean mHasRegisterView = false;

    private int mShowRewardVideoBtnCtrType;

    /**
     * Per-instance tag; the constructor appends the type argument to it.
     */
    private String TAG = "SSPAdEntity-";

    private static ScheduledExecutorService executorService;

    /**
     * Creates one single-thread scheduled executor on demand and replaces it if it was shut down.
     * The class-level lock keeps concurrent callers from creating two.
     */
    private static synchronized ScheduledExecutorService getScheduledExecutorService() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = new ScheduledThreadPoolExecutor(1);
        }
        return executorService;
    }

    /**
     * The shown and clicked flags live in this listener instance, and each entity has its own
     * instance, so reporting happens once per entity.
     */
    ISspSelfRenderInteractionListener mListener = new ISspSelfRenderInteractionListener() {
        boolean shown;
        boolean clicked;

        @Override
        public void onAdShow(ISspSelfRenderEntity selfRenderBean) {
            // The business listener is notified on every show, even with a null bean and before
            // the once-only bookkeeping.
            if (mAdEventListener != null) {
                mAdEventListener.onAdExpose(SSPAdEntity.this);
            }
            if (selfRenderBean != null) {
                LOG.I(TAG, "展示广告onAdShow: " + selfRenderBean.getTitle());
                // On the first non-null show, it reports to SspAdapterManager and bumps the total
                // show count. It also records the area show time when the CTR flag is on.
                if (!shown) {
                    shown = true;
                    SspAdapterManager.INSTANCE.onAdShow(mAd);
                    CTRDatabaseUtil.setShowTimesAll();
                    if (isShowCTR()) {
                        CTRDatabaseUtil.setAreaLastShowTimes();
                    }
                    // The creative is logged only when the underlying SDK object implements
                    // IAdEntity.
                    if (mAd.getAd() instanceof IAdEntity) {
                        //记录广告创意的展示
                        CTRDatabaseUtil.insertAdEntity("ad_show", (IAdEntity) mAd.getAd());
                    }
                }
            }
        }

        /**
         * 当广告点击统一走的方法
         */
        @Override
        public void onAdClick(View view, ISspSelfRenderEntity selfRenderBean) {
            // The business listener gets every click. SSP click reporting happens only once,
            // through reportClickOnce.
            if (selfRenderBean != null) {
                LOG.I(TAG, "广告被点击onAdClicked: " + selfRenderBean.getTitle());
                reportClickOnce();
            }
            if (mAdEventListener != null) {
                mAdEventListener.onAdClick(SSPAdEntity.this);
            }
        }

        // This shares the clicked flag with onAdClick, so a creative click followed by a normal
        // click reports one click in total.
        @Override
        public void onAdCreativeClick(View view, ISspSelfRenderEntity selfRenderBean) {
            if (selfRenderBean != null) {
                LOG.I(TAG, "广告被点击onAdCreativeClick: " + selfRenderBean.getTitle());
                reportClickOnce();
            }
            if (mAdEventListener != null) {
                mAdEventListener.onAdClick(SSPAdEntity.this);
            }
        }

        // SDK errors are dropped here and do not reach the business listener.
        @Override
        public void onAdError(int code, String message) {
        }

        // The CTR flag is captured at the moment of the first click, not at show time.
        private void reportClickOnce() {
            if (!clicked) {
                clicked = true;
                SspAdapterManager.INSTANCE.onAdClick(mAd, isShowCTR());
            }
        }
    };

    /**
     * Only start-of-play and completion are forwarded; the other video callbacks are ignored.
     */
    ISspVideoAdListener<ISspSelfRenderEntity<?>> mVideoListener = new ISspVideoAdListener<ISspSelfRenderEntity<?>>() {

        @Override
        public void onVideoAdLoaded(ISspSelfRenderEntity<?> ad) {
        }

        @Override
        public void onVideoError(int code, String message) {
        }

        @Override
        public void onVideoAdStartPlay(ISspSelfRenderEntity<?> ad) {
            if (mVideoAdListener != null) {
                mVideoAdListener.onVideoAdStartPlay();
            }
        }

        @Override
        public void onVideoAdPaused(ISspSelfRenderEntity<?> ad) {
        }

        @Override
        public void onVideoAdContinuePlay(ISspSelfRenderEntity<?> ad) {
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete(ISspSelfRenderEntity<?> ad) {
            if (mVideoAdListener != null) {
                mVideoAdListener.onVideoFinish();
            }
        }

        @Override
        public void onVideoClickRetry() {

        }
    };

    /**
     * Throws NullPointerException for a null ad. A non-empty type extends the log tag; for example
     * "feed" gives "SSPAdEntity-feed".
     */
    public SSPAdEntity(ISspSelfRenderEntity<?> ad, String type) {
        if (ad == null) {
            throw new NullPointerException("SelfRenderAd is null!");
        } else {
            if (!TextUtils.isEmpty(type)) {
                TAG = TAG + type;
            }
            LOG.I(TAG, "渲染的广告实体：title = " + ad.getTitle() + " ,desc = " + ad.getDesc() + " ,adSource = " + ad.getAdSource() +
                    " ,codeId = " + ad.getCodeId() + " ,图片类型 = " + ad.getImageMode());
            mAd = ad;
        }
    }

    /**
     * @return 是否ssp广告在 register之前add View
     */
    @Override
    public synchronized boolean isRegisterAdBeforeAddView() {
        // mAd is non-null after construction, so the wrapped ad always decides here.
        if (mAd != null) {
            return mAd.isRegisterAdBeforeAddView();
        }
        return super.isRegisterAdBeforeAddView();
    }

    /**
     * BaseAdEntity 中的泛型对象最终指向的方法
     */
    @Override
    public ISspSelfRenderEntity<?> getAd() {
        return mAd;
    }

    @Override
    public String getAdPos() {
        return mAd.getExposePos();
    }

    public int getAdWidth() {
        // Returns 0 instead of throwing when there is no ad.
        return mAd == null ? 0 : mAd.getWidth();
    }

    public int getAdHeight() {
        return mAd == null ? 0 : mAd.getHeight();
    }

    @Override
    public AdStyle getAdStyle() {
        return mAd.getAdStyle();
    }

    @Override
    public String getAdSource() {
        return mAd.getAdSource();
    }

    @Override
    public boolean isGdt() {
        return mAd.isGdt();
    }

    @Override
    public boolean isBaidu() {
        return mAd.isBaidu();
    }

    /**
     * 获取创建对 ssp 广告渲染需要指定的容器
     * @param context
     */
    @Override
    public ViewGroup getSpecialAdContainer(Context context) {
        // The SDK container is built once and set to MATCH_PARENT in both directions. Later calls
        // return the same instance whatever context they pass, until onDestroy clears it.
        if (mSelfRenderContainer == null) {
            mSelfRenderContainer = mAd.getSDKViewGroup(context);
            mSelfRenderContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mSelfRenderContainer;
    }

    @Override
    public View getVideoView(Activity activity) {
        // A null activity returns whatever is cached. A null result from the ad is not remembered,
        // so a later call tries again.
        if (mVideoView == null && activity != null) {
            mVideoView = mAd.getVideoView(activity);
        }
        return mVideoView;
    }

    @Override
    public boolean isVideoAd() {
        return mAd.isVideoAd();
    }

    @Override
    public String getAdDesc() {
        return mAd!=null ? mAd.getDesc() : "";
    }

    @Override
    public String getAdTitle() {
        return mAd!=null ? mAd.getTitle() : "";
    }

    @Override
    public String getBtnText() {
        // Falls back to "查看详情" when the ad's button text is null or empty.
        if (mAd != null) {
            String btnText = mAd.getSelfRenderBtnText();
            if (!TextUtils.isEmpty(btnText)) {
                return btnText;
            } else {
                return "查看详情";
            }
        } else {
            return "查看详情";
        }
    }

    @Override
    public String[] getAdImgUrl() {
        if (mAd == null) {
            return null;
        }
        String[] imgUrls;
        List<String> imageUrlList = mAd.getImageUrlList();
        if (imageUrlList != null && imageUrlList.size() > 0) {
            // At most three URLs are taken from the list, in order. For example, five URLs give an
            // array of three, and two give two. Null entries stay null in the array.
            int arraySize = imageUrlList.size() > 3 ? 3 : imageUrlList.size();
            imgUrls = new String[arraySize];
            for (int i = 0; i < imgUrls.length; ++i) {
                if (imageUrlList.get(i) != null) {
                    imgUrls[i] = imageUrlList.get(i);
                }
            }
        } else {
            // Without a list, the result is the single image URL, then the icon URL, then null.
            // The base class returns an empty array instead.
            if (!TextUtils.isEmpty(mAd.getImageUrl())) {
                imgUrls = new String[1];
                imgUrls[0] = mAd.getImageUrl();
            } else if (!TextUtils.isEmpty(mAd.getIconUrl())) {
                imgUrls = new String[1];
                imgUrls[0] = mAd.getIconUrl();
            } else {
                return null;
            }
        }
        return imgUrls;
    }

    @Override
    public String getIconUrl() {
        if (mAd == null) {
            return super.getIconUrl();
        } else {
            return mAd.getIconUrl();
        }
    }

    @Override
    public void setShowCTR(boolean isShowCTR) {
        mShowCtr = isShowCTR;
    }

    @Override
    public boolean isShowCTR() {
        return mShowCtr;
    }

    /**
     * Deliberately empty; this entity keeps no CTR view state.
     */
    @Override
    public void setCTRViewShowStatus(boolean isShow) {

    }


    @Override
    public int getAdLogoRes() {
        // A null logo id becomes 0, which renderAdLogo2View reads as having no resource.
        return (mAd != null && mAd.getAdLogo() != null) ? mAd.getAdLogo() : 0;
    }

    @Override
    public String getAdLogoUrl() {
        return mAd != null ? mAd.getLogoUrl() : "";
    }


    @Override
    public void setClickTypeByCtr() {
        if (mAd != null) {
            mAd.setClickTypeByCtr();
        }
    }

    @Override
    public boolean isShakeAd() {
        if (mAd != null) {
            return mAd.isShakeAd();
        }
        return super.isShakeAd();
    }

    @Override
    public void setVideoSoundEnable(boolean enable) {
        if (mAd != null) {
            mAd.setVideoSoundEnable(enable);
        }
    }


    @Override
    public void setMaskShowSide(int maskShowSide) {
        // 1 maps to LEFT_HOR, 2 to LEFT_VER, and any other value to LEFT_HOR. The RIGHT values are
        // never produced here.
        mMaskShowSide = maskShowSide == 1 ? MaskShowSide.LEFT_HOR : (maskShowSide == 2 ? MaskShowSide.LEFT_VER : MaskShowSide.LEFT_HOR);
    }


    @Override
    public BaseAdEntity.MaskShowSide getMaskShowSide() {
        return mMaskShowSide;
    }


    @Override
    @Deprecated
    public synchronized void bindView(Activity activity, View adRoot, List<View> clickViews, List<View> creativeViews) {
    }

    /**
     * 注册广告交互，以自渲染容器作为根 view
     *
     * @param activity      context
     * @param adView        根广告 view
     * @param clickViews    广告点击事件 view
     * @param creativeViews 广告内容点击效果事件 View
     */
    @Override
    public synchronized void registerViewForInteraction(Activity activity, View adView, List<View> clickViews, List<View> creativeViews) {
        // The adView argument is ignored and the cached container is registered instead. The flag
        // is set only after a real registration, so a call made before getSpecialAdContainer can
        // be repeated later.
        if (mHasRegisterView) {
            return;
        }
        if (mAd != null && mSelfRenderContainer != null) {
            mAd.registerViewForInteraction(activity, mSelfRenderContainer, clickViews, creativeViews, mListener, mVideoListener);
            mHasRegisterView = true;
        }
    }

    /**
     * 广告需要在 add View 之前注册时，在此注册
     *
     * @param activity      context
     * @param adView        根广告 view
     * @param clickViews    广告点击事件 view
     * @param creativeViews 广告内容点击效果事件 View
     */
    @Override
    public synchronized void registerAdViewBeforeAddView(Activity activity, View adView, List<View> clickViews, List<View> creativeViews) {
        // Runs only when the ad requires early registration. The nested synchronized call
        // re-enters the same lock, so it cannot deadlock.
        if (mAd.isRegisterAdBeforeAddView()) {
            registerViewForInteraction(activity, mSelfRenderContainer, clickViews, creativeViews);
        }
    }

    @Override
    public void onResume() {
        mAd.onResume();
    }

    @Override
    public void onVideoResume() {
        mAd.onVideoResume();
    }

    @Override
    public void onVideoPause() {
        mAd.onVideoPause();
    }

    @Override
    public void onDestroy() {
        // The container is dropped so that a later getSpecialAdContainer builds a new one.
        // mHasRegisterView is not reset, so registration will not run again.
        mAd.onDestroy();
        mSelfRenderContainer = null;
    }

    @Override
    public String getReqId() {
        if (mAd != null) {
            // The request id reported here is the ad's code id.
            return mAd.getCodeId();
        }
        return super.getReqId();
    }

    @Override
    public double getPrice() {
        // Returns -1 when there is no ad.
        return mAd != null ? mAd.getPrice() : -1;
    }

    @Override
    public void setBookId(String bookId) {
        if (mAd!= null) {
            // The book id goes to the ad as the extra parameter "book_id".
            mAd.setExtraParamString("book_id",bookId);
        }
    }
}
