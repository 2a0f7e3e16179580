/*
 * Builds the full-screen ad page shown between short-video episodes in one of two ways. One path
 * assembles a self-rendered layout of media, title, description, button, reward tip, logo and app
 * info inside the SDK's special container; the other wraps a template view the SDK has already
 * drawn. Both paths collect clickable views and hand them, with a container, to the ad entity for
 * click and exposure registration. Show, resume and pause calls from the host drive a 15-second
 * countdown for ads that support it; the countdown's end, or a video's end, is reported through
 * the video-finish listener. Ad clicks can request a coin reward through the injected strategy,
 * guarded by flags so only one request runs at a time and a granted reward is not requested again.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.pos.middle.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.qihoo360.replugin.RePlugin;
import com.torbedor.ad.plugin.base.app.config.AppConfigManager;
import com.torbedor.ad.plugin.base.entity.BaseAdEntity;
import com.torbedor.ad.plugin.base.entity.SSPAdEntity;
import com.torbedor.ad.plugin.base.render.AbsAdRender;
import com.torbedor.ad.plugin.base.ssp.SspAdapterManager;
import com.torbedor.ad.plugin.base.util.AdUtil;
import com.torbedor.ad.plugin.base.util.PauseResumeActivityMonitor;
import com.torbedor.ad.plugin.base.util.ShapeUtil;
import com.torbedor.ad.plugin.base.util.ViewUtil;
import com.torbedor.ad.plugin.scene.impl.short_video.R;
import com.torbedor.ad.plugin.scene.impl.short_video.util.IResumeListener;
import com.torbedor.ad.plugin.scene.impl.short_video.util.LCountDownTimer;
import com.torbedor.ad.plugin.scene.impl.short_video.util.TimerListener;
import com.torbedor.ad.plugin.scene.impl.short_video.view.CTRPlaceView;
import com.torbedor.ad.plugin.scene.impl.short_video.view.EllipsizeTextView;
import com.torbedor.ad.plugin.scene.impl.short_video.view.InterceptFrameLayout;
import com.torbedor.ad.plugin.scene.impl.short_video.view.PlayInfoLayout;
import com.torbedor.ad.plugin.scene.strategy.short_video.ShortVideoSwitch;
import com.torbedor.ad.plugin.scene.strategy.short_video.middle_episode.IMiddleEpisodeStrategy;
import com.torbedor.ad.plugin.ssp.base.entity.AdStyle;
import com.torbedor.ad.plugin.ssp.base.entity.AppInfo;
import com.torbedor.ad.plugin.ssp.base.entity.ISspAdEntity;
import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity;
import com.torbedor.ad.plugin.ssp.base.listener.ISspVideoAdListener;
import com.torbedor.imageloader.ZYImageLoader;
import com.torbedor.imageloader.strategy.OnBitmapListener;
import com.torbedor.incentive.redpackage.goldegg.dialog.RewardAgainView;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.LOG;
import com.torbedor.utils.ToastUtil;
import com.torbedor.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 下滑中插信息流广告
 */
public class MiddleEpisodeRender extends AbsAdRender<BaseAdEntity> {

    public final static String TAG = "中插广告_渲染_";
    public final static String TAG_AD = "中插广告_";
    public final static String VIEW_TAG = "MiddleEpisodeRender";
    /**
     * Length of the auto-advance countdown in seconds; a fresh timer converts it to 15000 ms.
     */
    private final int COUNT_DOWN_SEC = 15;

    /**
     * Kept only through the getter and setter below; nothing else in this class reads it.
     */
    private int mAdExposeIndex;

    private TextView rewardTips;
    private FrameLayout mAdView;
    private TextView mFreeLayout;
    private ViewGroup mSpecialAdContainer;
    private BaseAdEntity mAdEntity;
    /**
     * Set by both render paths. renderView and startCountDown return early when the activity has
     * been cleared, and the reward popup is built on it.
     */
    private WeakReference<Activity> mWrActivity;
    /**
     * Set true only in renderView for the vertical-image style and never reset in this class. It
     * selects full-screen media, a bottom-aligned logo and the container-based video sizing.
     */
    private boolean isVerticalAd;
    private PlayInfoLayout playInfoLayout;
    private View playInfoView;
    private LCountDownTimer mCountDownTimer;
    /**
     * Makes adShow run once per instance, so CTR setup, interaction registration and the reward
     * tip happen only on the first show.
     */
    private boolean mAdHasShow;
    // DP
    private final int dp_6 = Util.dipToPixel2(6);
    private final int dp_8 = Util.dipToPixel2(8);
    private final int dp_10 = Util.dipToPixel2(10);
    private final int dp_12 = Util.dipToPixel2(12);
    private final int dp_16 = Util.dipToPixel2(16);
    private final int dp_20 = Util.dipToPixel2(20);
    private final int dp_114 = Util.dipToPixel2(114);
    private final int dp_11 = Util.dipToPixel2(11);
    private final int dp_45 = Util.dipToPixel2(45);
    private final int dp_52 = Util.dipToPixel2(52);
    private final int dp_9 = Util.dipToPixel2(9);
    private final int dp_90 = Util.dipToPixel2(90);
    private final int dp_106 = Util.dipToPixel2(106);
    private final int dp_127 = Util.dipToPixel2(127);
    private final int dp_216 = Util.dipToPixel2(216);
    private final int dp_202 = Util.dipToPixel2(202);
    /**
     * Full-size touch overlay created by whichever render path ran last. It stays GONE until
     * adShow checks isShowCTR, and a real ad click hides it again.
     */
    private CTRPlaceView ctrPlaceView;
    private LottieAnimationView animationView;
    private LottieAnimationView animationShakeView;
    /**
     * Views handed to the ad entity as clickable. renderView clears and refills it in add order;
     * the template path inserts its overlay at index 0 so it comes first.
     */
    private final List<View> clickViewList = new ArrayList<>();
    /**
     * Views registered as creative areas. Only renderView adds to it: the root, the bottom anchor
     * strip, the button and the app-info strip.
     */
    private final List<View> creativeViewList = new ArrayList<>();
    /**
     * 策略模式
     */
    private IMiddleEpisodeStrategy middleEpisodeStrategy;
    /**
     * On the first global layout pass of mAdView, the listener removes itself and does nothing
     * else, so it fires at most once per registration.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mAdView != null) {
                mAdView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }
    };
    /**
     * Remaining countdown time. 0 means not started, so a full 15 s runs; a positive value is
     * resumed after a pause; -1 marks the countdown as finished, so startCountDown returns at
     * once.
     */
    private long mCurrentMillisLeft = 0;

    /**
     * The strategy supplies reward amounts, ad-free info and CTR callbacks. The reward, ad-free
     * and tip paths call it without a null check, so it must be non-null.
     */
    public MiddleEpisodeRender(IMiddleEpisodeStrategy middleEpisodeStrategy) {
        this.middleEpisodeStrategy = middleEpisodeStrategy;
    }

    public int getAdExposeIndex() {
        return mAdExposeIndex;
    }

    public void setAdExposeIndex(int mAdExposeIndex) {
        this.mAdExposeIndex = mAdExposeIndex;
    }

    /**
     * Returns null; this renderer keeps its single ad in mAdEntity rather than in a list.
     */
    @Override
    public List<ISspSelfRenderEntity> getAdList() {
        return null;
    }

    /**
     * note 中可携带第三方SDK外部容器的宽高：
     * container_width  容器的宽度
     * container_height 容器的高度
     */
    @Override
    protected View renderReal(Activity activity, BaseAdEntity ad, Bundle note) {
        // Self-rendered path. Both fields are stored first because renderView reads them rather
        // than taking parameters.
        mWrActivity = new WeakReference<>(activity);

        mAdEntity = ad;
        // renderView returns null for a missing or finishing activity; the cast then yields null,
        // and tagging and the layout listener are skipped.
        View view = renderView(note);

        mAdView = (FrameLayout) view;
        if (mAdView != null) {
            mAdView.setTag(VIEW_TAG);
            mAdView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

        // Listeners are attached even when rendering returned null, so click and video-finish
        // events still route through this renderer.
        setAdEventListener(ad);
        setVideoAdListener(ad);

        // The caller adds the returned view itself, so any existing parent is detached first;
        // Android refuses to add a child that already has a parent.
        if (view != null && view.getParent() != null) {
            LOG.D(TAG, "广告view 有父容器 清理掉");
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    protected View renderTemplateReal(Activity activity, BaseAdEntity adEntity, View adView, float adViewWidth,
                                      float adViewHeight, Bundle extraBundle) {
        // Template path: the SDK has already drawn adView, and this method wraps it with a black
        // backdrop, the CTR overlay, a play-info badge and the optional ad-free entry.
        mWrActivity = new WeakReference<>(activity);

        mAdEntity = adEntity;
        // Unlike the self-rendered path, a missing or finishing activity aborts here before any
        // listener is attached.
        if (activity == null || activity.isFinishing()) {
            LOG.E(TAG, "MiddleEpisodeRender#renderTemplateReal()   activity is invalid.");
            return null;
        }
        setAdEventListener(mAdEntity);
        setVideoAdListener(mAdEntity);

        RelativeLayout rl = new RelativeLayout(activity);
        rl.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        rl.setBackgroundColor(Color.parseColor("#000000"));
        // The empty listener still makes the backdrop clickable, so taps on empty areas are
        // consumed here instead of reaching views underneath.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        LOG.V(TAG, "MiddleEpisodeRender#renderTemplateReal()" + "   adViewWidth:" + adViewWidth + ", adViewHeight:" + adViewHeight);
        RelativeLayout.LayoutParams lp;
        // A landscape template, for example 640 by 360, keeps its own height and is centred. Any
        // other size, including an unknown height of 0, fills the page. GDT templates get a white
        // background in both branches.
        if (adViewHeight > 0 && adViewWidth > adViewHeight) {
            if (adEntity.isGdt()) {
                adView.setBackgroundColor(Color.WHITE);
            }
            lp = new RelativeLayout.LayoutParams(-1, -2);
        } else {
            if (adEntity.isGdt()) {
                adView.setBackgroundColor(Color.WHITE);
            }
            lp = new RelativeLayout.LayoutParams(-1, -1);
        }
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setId(R.id.middle_ad_view);
        rl.addView(adView, lp);

        ctrPlaceView = new CTRPlaceView(activity);
        ctrPlaceView.setIsSigmob(AdUtil.INSTANCE.isSigmobSource(mAdEntity.getAdSource()));
        // A touch on this overlay marks the entity's click type as CTR-driven before the status
        // call; the self-rendered path's overlay skips that step.
        ctrPlaceView.setListener(() -> {
            LOG.I("CTRUtil", "MiddleEpisodeRender#renderTemplateReal()" + "  ***** ctr touch.*****");
            mAdEntity.setClickTypeByCtr();
            notifyCTRStatus(false);
        });
        ctrPlaceView.setId(R.id.lhbma_ad_click_place);
        ctrPlaceView.setTAG(TAG);
        ctrPlaceView.setInViewpager(true);

        RelativeLayout.LayoutParams ctrLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        ctrPlaceView.setLayoutParams(ctrLayoutParams);
        rl.addView(ctrPlaceView);
        // Inserted at index 0 so the overlay is first in the click list. It starts GONE and only
        // adShow can reveal it.
        clickViewList.add(0, ctrPlaceView);
        ctrPlaceView.setVisibility(View.GONE);

        playInfoLayout = new PlayInfoLayout();
        playInfoView = playInfoLayout.createView(rl, adEntity.getIconUrl());
        RelativeLayout.LayoutParams playInfoLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        playInfoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        playInfoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        playInfoLayoutParams.rightMargin = dp_10;
        rl.addView(playInfoView, playInfoLayoutParams);
        clickViewList.add(playInfoView);


        setAdFree(activity, rl);
        // An InterceptFrameLayout becomes the returned root and the view later returned by
        // getAdView, replacing any earlier mAdView.
        mAdView = new InterceptFrameLayout(activity);
        mAdView.addView(rl, new FrameLayout.LayoutParams(-1, -1));

        if (mAdView != null) {
            mAdView.setTag(VIEW_TAG);
        }
        // Hands the container and click lists to the entity before the caller attaches the view.
        // adShow registers again only when the entity reports that it does not support this early
        // registration.
        registerAdViewBeforeAddView(activity);
        return mAdView;
    }


    /**
     * Installs the entity's event callbacks. Only the click callback does work; the ready, extra,
     * expose and close callbacks are empty.
     */
    private void setAdEventListener(BaseAdEntity<ISspAdEntity<?>> ad) {
        ad.setAdEventListener(new BaseAdEntity.AdEventListener<ISspAdEntity<?>>() {
            @Override
            public void onAdReady(BaseAdEntity<ISspAdEntity<?>> adEntity) {

            }

            @Override
            public void onExtraEvent(int eventID, Object... extraInfo) {

            }

            @Override
            public void onAdClick(BaseAdEntity<ISspAdEntity<?>> adEntity) {
                // A real click hides the CTR overlay, then reports the now-hidden state (false) to
                // both the entity and the strategy.
                ViewUtil.goneView(ctrPlaceView);
                if (mAdEntity != null) {
                    mAdEntity.setCTRViewShowStatus(ctrPlaceView.getVisibility() == View.VISIBLE);
                }
                if (middleEpisodeStrategy != null) {
                    middleEpisodeStrategy.changeCtrViewStatus(ctrPlaceView.getVisibility() == View.VISIBLE);
                }
                if (wrAdRenderListener != null && wrAdRenderListener.get() != null) {
                    // Forwards the click to the render listener with the ad source and request id;
                    // the listener is held weakly and may be gone.
                    wrAdRenderListener.get().onAdClick(adEntity.getAdSource(), adEntity.getReqId(), null);
                }


                // 是否可以点击领奖
                if (!isShowClickReward) {
                    return;
                }
                //  是否已经领取奖励
                if (mHasReward) {
                    return;
                }
                //  是否正在领奖
                if (isRewarding) {
                    return;
                }
                // The guards above let a request through only when a tip was shown (amount above
                // 0), no reward was granted yet and none is in flight. Setting isRewarding before
                // the call blocks repeat clicks until onRewardResult clears it.
                isRewarding = true;
                // The strategy's callback ignores its second argument and passes only the result
                // bundle on.
                middleEpisodeStrategy.requestClickReward(adEntity.getAd(), (bundle, extra) -> onRewardResult(bundle));
            }

            @Override
            public void onAdExpose(BaseAdEntity<ISspAdEntity<?>> adEntity) {
            }

            @Override
            public void onAdClosed(BaseAdEntity<ISspAdEntity<?>> adEntity) {

            }
        });
    }

    /**
     * Only the finish event is handled. It tells the weakly held video-finish listener, the same
     * hook the countdown and autoPlayVideo use.
     */
    private void setVideoAdListener(BaseAdEntity adEntity) {
        adEntity.setVideoAdListener(new BaseAdEntity.VideoAdListener() {
            @Override
            public void onVideoAdStartPlay() {

            }

            @Override
            public void onVideoFinish() {
                if (wrIVideoFinishListener.get() != null) {
                    wrIVideoFinishListener.get().onVideoFinish();
                }
                LOG.I(TAG, " MiddleEpisodeRender#onVideoFinish() 自动播放下一个 视频播放完成");
            }

        });
    }

    /**
     * Builds the self-rendered page from the entity's style, texts, image, app info and logo
     * inside the SDK's special container, then returns a new FrameLayout wrapping it. Returns null
     * when the activity is gone or finishing. Child order matters, because overlays stack in add
     * order.
     */
    private View renderView(Bundle note) {
        // Both lists are rebuilt on every render, so a re-render does not register views from an
        // earlier layout.
        clickViewList.clear();
        creativeViewList.clear();
        Activity activity = mWrActivity.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }


        BaseAdEntity adInfo = mAdEntity;
        AdStyle adStyle = adInfo.getAdStyle();
        RelativeLayout.LayoutParams mediaParams;
        // Vertical images fill the page. Any other style gets a full-width band 202dp tall,
        // centred vertically. Vertical videos may replace this further down using the outer
        // container size.
        if (AdStyle.VERTICAL_IMG == adStyle) {
            //竖版
            isVerticalAd = true;
            mediaParams = new RelativeLayout.LayoutParams(-1, -1);
        } else {
            mediaParams = new RelativeLayout.LayoutParams(-1, dp_202);
            mediaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        RelativeLayout rl = new RelativeLayout(activity);
        rl.setId(R.id.ad_img_contain);
        rl.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        rl.setBackgroundColor(0xFF111111);
        // Like the template backdrop, the empty listener makes the root clickable so stray taps
        // stop here.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        clickViewList.add(rl);
        creativeViewList.add(rl);

        // Only the first image URL is used. With no images, imgUrl stays an empty string and is
        // still handed to the image loader for image ads.
        String imgUrl = "";
        String[] adImgUrl = adInfo.getAdImgUrl();
        if (adImgUrl != null && adImgUrl.length > 0) {
            imgUrl = adImgUrl[0];
        }
        LOG.I(TAG, "MiddleEpisodeRender#renderView()" + " imgUrl is ." + imgUrl);

        //非竖版
        if (!isVerticalAd) {
            rl.setBackgroundColor(0xFF111111);
        }
        // The button label falls back to 查看详情 when the entity supplies none.
        String text = null;
        if (!TextUtils.isEmpty(adInfo.getBtnText())) {
            text = adInfo.getBtnText();
        }
        if (TextUtils.isEmpty(text)) {
            text = "查看详情";
        }

        // The top cover becomes child 0. The media view is later inserted at index 1, so it draws
        // over this cover but under the bottom cover and every later overlay.
        View mTopCoverView = new View(activity);
        RelativeLayout.LayoutParams progressparams = new RelativeLayout.LayoutParams(-1, Util.dipToPixel2(100));
        progressparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTopCoverView.setLayoutParams(progressparams);
        mTopCoverView.setBackground(AppConfigManager.INSTANCE.getPluginContext().getDrawable(R.drawable.plugin_ad_base_cover_top_bg));
        rl.addView(mTopCoverView);
        mTopCoverView.setVisibility(View.VISIBLE);

        View mCoverView = new View(activity);
        RelativeLayout.LayoutParams progressparams1 = new RelativeLayout.LayoutParams(-1, Util.dipToPixel2(241));
        progressparams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCoverView.setLayoutParams(progressparams1);
        mCoverView.setBackground(AppConfigManager.INSTANCE.getPluginContext().getDrawable(R.drawable.plugin_ad_base_cover_bg));
        rl.addView(mCoverView);
        mCoverView.setVisibility(View.VISIBLE);

        // An empty 45dp strip pinned to the bottom. It anchors the button above it and is also
        // registered as clickable and creative.
        View lineView = new View(activity);
        lineView.setId(R.id.line);
        RelativeLayout.LayoutParams layoutparamsline = new RelativeLayout.LayoutParams(-1, dp_45);
        layoutparamsline.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addView(lineView, layoutparamsline);
        clickViewList.add(lineView);
        creativeViewList.add(lineView);

        TextView btnextView = new TextView(activity);
        btnextView.getPaint().setFakeBoldText(true);
        btnextView.setId(R.id.btn_text);
        btnextView.setGravity(Gravity.CENTER);
        btnextView.setTextColor(Color.WHITE);
        btnextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnextView.setMaxLines(1);
        btnextView.setBackground(ShapeUtil.createRoundedRectShape(Util.dipToPixel2(100),
                AppConfigManager.INSTANCE.getPluginContext().getColor(R.color.color_accent)));
        RelativeLayout.LayoutParams llbtnlp = new RelativeLayout.LayoutParams(-1, Util.dipToPixel2(42));
        // Stacking chain from the bottom up: line, button, description, title, reward tip. Each
        // element uses ABOVE with the previous element's id, so changing an id breaks the chain.
        llbtnlp.addRule(RelativeLayout.ABOVE, R.id.line);
        llbtnlp.leftMargin = dp_16;
        llbtnlp.rightMargin = dp_16;

        btnextView.setText(text);

        btnextView.setLayoutParams(llbtnlp);
        rl.addView(btnextView);
        clickViewList.add(btnextView);
        creativeViewList.add(btnextView);

        TextView destextView = new TextView(activity);
        destextView.setTextColor(0xe5ffffff);
        destextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        destextView.setMaxLines(2);
        destextView.setEllipsize(TextUtils.TruncateAt.END);
        destextView.setIncludeFontPadding(false);
        destextView.setLineSpacing(0, 1.2f);
        RelativeLayout.LayoutParams layoutparamsdes = new RelativeLayout.LayoutParams(-1, -2);
        layoutparamsdes.addRule(RelativeLayout.ABOVE, R.id.btn_text);
        layoutparamsdes.bottomMargin = dp_12;
        layoutparamsdes.leftMargin = dp_16;
        layoutparamsdes.rightMargin = dp_16;
        destextView.setText(mAdEntity.getAdDesc());
        destextView.setId(R.id.des_text);
        destextView.setLayoutParams(layoutparamsdes);
        rl.addView(destextView);
        clickViewList.add(destextView);

        TextView titletextView = new TextView(activity);
        titletextView.getPaint().setFakeBoldText(true);
        titletextView.setTextColor(Color.WHITE);
        titletextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titletextView.setMaxLines(1);
        titletextView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutparamstiel = new RelativeLayout.LayoutParams(-2, -2);
        layoutparamstiel.addRule(RelativeLayout.ABOVE, R.id.des_text);
        layoutparamstiel.leftMargin = dp_16;
        layoutparamstiel.rightMargin = dp_16;
        layoutparamstiel.bottomMargin = dp_6;
        titletextView.setText(mAdEntity.getAdTitle());
        titletextView.setId(R.id.title_text);
        titletextView.setLayoutParams(layoutparamstiel);
        rl.addView(titletextView);
        clickViewList.add(titletextView);

        // The tip's text is filled only by checkShowRewardTips once the ad is shown; until then
        // only its background is visible.
        rewardTips = new TextView(activity);
        rewardTips.setId(R.id.tip);
        rewardTips.getPaint().setFakeBoldText(true);
        rewardTips.setTextColor(Color.parseColor("#FFFFFF"));
        rewardTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rewardTips.setMaxLines(1);
        rewardTips.setEllipsize(TextUtils.TruncateAt.END);
        rewardTips.setGravity(Gravity.CENTER);


        rewardTips.setBackgroundDrawable(RePlugin.getPluginContext().getDrawable(R.drawable.bg_reward_text));
        rewardTips.setPadding(dp_16, 0, dp_16, 0);
        RelativeLayout.LayoutParams novellayoutparams = new RelativeLayout.LayoutParams(-2, -2);
        novellayoutparams.addRule(RelativeLayout.ABOVE, R.id.title_text);
        novellayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        novellayoutparams.leftMargin = dp_16;
        novellayoutparams.rightMargin = dp_16;
        novellayoutparams.bottomMargin = dp_16;
        rewardTips.setLayoutParams(novellayoutparams);

        rl.addView(rewardTips);
        clickViewList.add(rewardTips);

        // Looping click-guide animation. The -52dp left margin pulls it back over the right end of
        // the tip, and hideRewardTips hides it together with the tip.
        animationView = new LottieAnimationView(RePlugin.getPluginContext());
        animationView.setAnimation(R.raw.click_guide);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        // 0xFF0000 has a zero alpha byte, so this background colour is fully transparent.
        animationView.setBackgroundColor(0xFF0000);

        RelativeLayout.LayoutParams animationViewNovellayoutparams = new RelativeLayout.LayoutParams(dp_90, dp_90);

        animationViewNovellayoutparams.addRule(RelativeLayout.RIGHT_OF, R.id.tip);
        animationViewNovellayoutparams.addRule(RelativeLayout.ALIGN_TOP, R.id.tip);
        animationViewNovellayoutparams.leftMargin = -dp_52;
        animationViewNovellayoutparams.topMargin = dp_10;
        animationView.setLayoutParams(animationViewNovellayoutparams);
        rl.addView(animationView);


        // Shake ads get a centred shake hint. Baidu self-render entities supply their own view,
        // requested with 80 and 80; every other source gets a looping Lottie animation stacked
        // above a static image.
        if (adInfo.isShakeAd()) {
            View shakeView;
            if (mAdEntity.isBaidu() && mAdEntity.getAd() instanceof ISspSelfRenderEntity) {
                ISspSelfRenderEntity entity = (ISspSelfRenderEntity) mAdEntity.getAd();
                shakeView = entity.getShakeView(activity, 80, 80);
                RelativeLayout.LayoutParams shakeViewLp = new RelativeLayout.LayoutParams(-2, -2);
                shakeViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                shakeView.setLayoutParams(shakeViewLp);
            } else {
                LinearLayout shakeLayout = new LinearLayout(activity);
                shakeView = shakeLayout;
                shakeLayout.setOrientation(LinearLayout.VERTICAL);
                shakeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                shakeLayout.setLayoutParams(layoutParams);

                animationShakeView = new LottieAnimationView(AppConfigManager.INSTANCE.getPluginContext());
                animationShakeView.setAnimation(R.raw.plugin_ad_plugin_base_shake);
                animationShakeView.setRepeatCount(LottieDrawable.INFINITE);
                animationShakeView.playAnimation();

                LinearLayout.LayoutParams animationViewParams = new LinearLayout.LayoutParams(dp_114, dp_114);
                animationViewParams.gravity = Gravity.CENTER_HORIZONTAL;
                animationViewParams.bottomMargin = dp_9;
                animationShakeView.setLayoutParams(animationViewParams);
                shakeLayout.addView(animationShakeView);

                ImageView imageView = new ImageView(activity);
                imageView.setImageResource(R.drawable.plugin_ad_base_shake_bg);
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(-2, -2);
                imageView.setLayoutParams(imageViewParams);
                shakeLayout.addView(imageView);
            }
            rl.addView(shakeView);
            clickViewList.add(shakeView);
        }
        // Play-info badge with the ad icon, pinned bottom-right with a 10dp right margin, as on
        // the template path.
        playInfoLayout = new PlayInfoLayout();
        playInfoView = playInfoLayout.createView(rl,  mAdEntity.getIconUrl());
        RelativeLayout.LayoutParams playInfoLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        playInfoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        playInfoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        playInfoLayoutParams.rightMargin = dp_10;
        rl.addView(playInfoView, playInfoLayoutParams);
        clickViewList.add(playInfoView);

        // A 45dp bottom strip inset 16dp on each side, overlapping lineView. It holds content only
        // for download ads that carry app info.
        FrameLayout flBottom = new FrameLayout(activity);
        RelativeLayout.LayoutParams flBottomparams = new RelativeLayout.LayoutParams(-1, dp_45);
        flBottomparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flBottomparams.leftMargin = dp_16;
        flBottomparams.rightMargin = dp_16;

        rl.addView(flBottom, flBottomparams);
        clickViewList.add(flBottom);
        creativeViewList.add(flBottom);

        // A null ad leaves isDownLoadAd false and appInfo null, so the app-info line is skipped.
        ISspSelfRenderEntity selfRenderAd = (ISspSelfRenderEntity) mAdEntity.getAd();
        boolean isDownLoadAd = false;
        AppInfo appInfo = null;
        if (selfRenderAd != null) {
            isDownLoadAd = selfRenderAd.isDownLoadAd();
            appInfo = selfRenderAd.getAppInfo();
        }
        if (isDownLoadAd && appInfo != null) {
            EllipsizeTextView tvAppInfo = new EllipsizeTextView(activity);
            tvAppInfo.setId(R.id.app_info_text);
            tvAppInfo.setTextColor(0x59FFFFFF);
            tvAppInfo.setTextSize(10);
            tvAppInfo.setMaxLines(1);
            flBottom.addView(tvAppInfo);
            setAppInfoToView(selfRenderAd, appInfo, tvAppInfo);
            FrameLayout.LayoutParams appInfoLp = new FrameLayout.LayoutParams(-2, -2);
            appInfoLp.gravity = Gravity.CENTER;
            tvAppInfo.setLayoutParams(appInfoLp);
        }

        View mediaView = null;
        // Video ads turn sound on and use the entity's own video view. Image ads use a
        // centre-cropped ImageView with id ad_img, which the view binder reports as the main
        // image, inside a FrameLayout.
        if (mAdEntity.isVideoAd()) {
            mAdEntity.setVideoSoundEnable(true);
            mediaView = mAdEntity.getVideoView(activity);
            LOG.I(TAG, "MiddleEpisodeRender#renderView()" + "   视频广告2323232");
            if (isVerticalAd && note != null) {
                int containerWidth = note.getInt("container_width");
                int containerHeight = note.getInt("container_height");
                LOG.V(TAG, "MiddleEpisodeRender#renderView()" + "   outContainerWidth:" + containerWidth
                        + ", outContainerHeight:" + containerHeight);
                // Example: a 1080 by 1920 container has ratio 0.5625, equal to 9/16, so the video
                // is 1920*9/16 = 1080 wide and 1920 high. A 1080 by 2400 container has ratio 0.45,
                // so the video is 1080 wide and 1080*16/9 = 1920 high. Integer division truncates
                // the sizes.
                if (containerWidth > 0 && containerHeight > 0) {
                    float ratio = containerWidth * 1.0f / containerHeight;
                    // 第三方SDK外部广告容器宽高比 >= 9:16  则高度满屏 宽度为 container_height * 9 / 16
                    if (ratio >= 9 * 1.0f / 16) {
                        mediaParams = new RelativeLayout.LayoutParams(containerHeight * 9 / 16, containerHeight);
                    } else {
                        // 第三方SDK外部广告容器宽高比 < 9:16  则宽度满屏 高度为 container_width * 16 / 9
                        mediaParams = new RelativeLayout.LayoutParams(containerWidth, containerWidth * 16 / 9);
                    }
                }
            }
        } else {
            LOG.D(TAG, "MiddleEpisodeRender#renderView()" + "   图片广告");
            ImageView imgAppLog = new ImageView(activity);
            imgAppLog.setId(R.id.ad_img);
            imgAppLog.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ZYImageLoader.loadImage(imgAppLog, imgUrl);

            FrameLayout flParent = new FrameLayout(activity);
            flParent.setId(R.id.ad_img_layout);
            FrameLayout.LayoutParams paramsFl = new FrameLayout.LayoutParams(-1, -1);
            paramsFl.gravity = Gravity.CENTER;
            flParent.addView(imgAppLog, paramsFl);
            mediaView = flParent;
        }
        // Inserting at index 1 rather than appending keeps the media beneath the texts, tip, shake
        // hint and badges already added.
        if (mediaView != null) {
            mediaView.setLayoutParams(mediaParams);
            rl.addView(mediaView, 1);
        }
        clickViewList.add(mediaView);

        // This path's overlay covers every view added before it. The logo area and ad-free entry
        // are added afterwards and sit above it. It stays GONE until adShow.
        ctrPlaceView = new CTRPlaceView(activity);
        ctrPlaceView.setIsSigmob(AdUtil.INSTANCE.isSigmobSource(mAdEntity.getAdSource()));
        ctrPlaceView.setListener(() -> {
            LOG.I(TAG_AD, "***** ctr touch.*****");
            notifyCTRStatus(false);
        });
        ctrPlaceView.setId(R.id.lhbma_ad_click_place);
        ctrPlaceView.setTAG(TAG);
        ctrPlaceView.setInViewpager(true);


        RelativeLayout.LayoutParams ctrLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        ctrPlaceView.setLayoutParams(ctrLayoutParams);

        rl.addView(ctrPlaceView);
        clickViewList.add(ctrPlaceView);
        ctrPlaceView.setVisibility(View.GONE);

        // For horizontal media the logo area is centred vertically and then lifted 127dp. Since
        // the 202dp media band has a half-height of 101dp, this places the logo area above the
        // media's top edge. Vertical ads put it at the bottom instead.
        FrameLayout mFlLogoArea = new FrameLayout(activity);
        mFlLogoArea.setId(R.id.img_logo_layout);
        RelativeLayout.LayoutParams rlLogoParams = new RelativeLayout.LayoutParams(Util.dipToPixel2(44), Util.dipToPixel2(17));
        if (isVerticalAd) {
            rlLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            rlLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mFlLogoArea.setTranslationY(-dp_127);
        }
        mFlLogoArea.setLayoutParams(rlLogoParams);
        rl.addView(mFlLogoArea);
        ImageView adLogoView = new ImageView(activity);
        adLogoView.setId(R.id.ad_logo);
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(Util.dipToPixel2(44), Util.dipToPixel2(17));
        logoLayoutParams.topMargin = dp_8;
        logoLayoutParams.leftMargin = dp_8;
        // In vertical ads the logo sits at the bottom of its area with no left margin; otherwise
        // the 8dp top and left margins apply.
        if (isVerticalAd) {
            logoLayoutParams.gravity = Gravity.BOTTOM;
            logoLayoutParams.leftMargin = 0;
        }
        adLogoView.setLayoutParams(logoLayoutParams);
        mFlLogoArea.addView(adLogoView);
        clickViewList.add(mFlLogoArea);
        mAdEntity.renderAdLogo2View(activity, adLogoView);


        setAdFree(activity, rl);

        // The SDK's container is detached from any earlier parent, made full size and given the
        // layout. It is remembered as the container passed to registration, while a new
        // FrameLayout becomes the returned root.
        ViewGroup container = mAdEntity.getSpecialAdContainer(activity);
        ViewUtil.removeViewFromParent(container);
        container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        container.addView(rl);
        mAdView = new FrameLayout(activity);
        mAdView.addView(container);
        mSpecialAdContainer = container;

        //自渲染广告的视图绑定
        if (mAdEntity.getAd() instanceof ISspSelfRenderEntity) {
            ((ISspSelfRenderEntity) mAdEntity.getAd()).setSelfRenderViewBinder(new ISspSelfRenderEntity.IViewBinder() {
                @Override
                public int getTitleId() {
                    return R.id.title_text;
                }

                @Override
                public int getDescriptionTextId() {
                    return R.id.des_text;
                }

                @Override
                public int getMainImageId() {
                    return R.id.ad_img;
                }

                @Override
                public int getCallToActionId() {
                    return R.id.btn_text;
                }

                @Override
                public int getIconImageId() {
                    return 0;
                }

                @Override
                public int getLayoutId() {
                    return 0;
                }

                @Override
                public int getSourceId() {
                    return 0;
                }

                @Override
                public int getLogoLayoutId() {
                    return R.id.img_logo_layout;
                }
            });
        }
        registerAdViewBeforeAddView(activity);
        return mAdView;
    }

    /**
     * Builds one line of app facts separated by full-width bars, for example
     * name｜size｜version｜author｜permissions｜privacy｜function. Name and author are added as
     * shortenable text, size and version as normal text, and each of these four appears only when
     * non-empty. The three links are appended without an emptiness check, and each reports a click
     * of its own type to the ad.
     */
    private void setAppInfoToView(ISspSelfRenderEntity ad, AppInfo appInfo, EllipsizeTextView tvAppInfo) {
        // Resets lines and clears earlier text so that repeated calls on the same view do not
        // accumulate pieces.
        tvAppInfo.setMaxLines(1);
        tvAppInfo.setReduceLines(0);
        tvAppInfo.clearText();
        String appName = appInfo.getAppName();
        if (!TextUtils.isEmpty(appName)) {
            tvAppInfo.setCanEllipsizeText(appName).setNormalText(getDivider());
        }
        String versionSize = appInfo.getPackageSizeBytesString();
        if (!TextUtils.isEmpty(versionSize)) {
            tvAppInfo.setNormalText(versionSize).setNormalText(getDivider());
        }
        String versionName = appInfo.getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            tvAppInfo.setNormalText(versionName).setNormalText(getDivider());
        }
        String authorName = appInfo.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            tvAppInfo.setCanEllipsizeText(authorName).setNormalText(getDivider());
        }

        tvAppInfo.setNormalText(appInfo.getPermissionsName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    ad.clickAppInfoByType(appInfo, AppInfo.ClickType.permissions);
                }
            }
        }).setNormalText(getDivider());  // 权限
        tvAppInfo.setNormalText(appInfo.getPrivacyAgreementName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    ad.clickAppInfoByType(appInfo, AppInfo.ClickType.privacyAgreement);
                }
            }
        }).setNormalText(getDivider());  // 隐私协议
        tvAppInfo.setNormalText(appInfo.getFunctionDescName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    ad.clickAppInfoByType(appInfo, AppInfo.ClickType.functionDesc);
                }
            }
        }); // 功能描述
        tvAppInfo.buildText();
    }

    /**
     * Adds the top-right ad-free entry only when ShortVideoSwitch allows it and rl is non-null.
     * The minutes text is set only when the strategy's bundle has a positive video_free_time;
     * otherwise the inflated layout's own text stays. A tap calls the strategy's
     * showAdFreeRewardVideo.
     */
    private void setAdFree(Activity activity, RelativeLayout rl) {
        if (rl != null && ShortVideoSwitch.INSTANCE.isNeedAdFreeView()) {
            // Inflated from the plugin context, as are the other plugin drawables and colours
            // here. The root view is cast to TextView.
            mFreeLayout = (TextView) LayoutInflater.from(AppConfigManager.INSTANCE.getPluginContext())
                    .inflate(R.layout.middle_free_ad_layout, null);
            if (mFreeLayout != null) {
                TextView adFreeTextView = mFreeLayout.findViewById(R.id.middle_ad_free_tv);
                Bundle adfreeInfo = middleEpisodeStrategy.getAdFreeInfo();
                if (adFreeTextView != null && adfreeInfo != null) {
                    int minutes = adfreeInfo.getInt("video_free_time");
                    if (minutes > 0) {
                        setAdFreeText(adFreeTextView, minutes);
                    }
                }
                mFreeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        middleEpisodeStrategy.showAdFreeRewardVideo();
                    }
                });
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.rightMargin = dp_10;
            layoutParams.topMargin = dp_11;
            rl.addView(mFreeLayout, layoutParams);
        }
    }

    /**
     * Reports a dismissal to the render listener, using the ad source as the id, or an empty
     * string when there is no entity.
     */
    private void closeAd() {
        if (wrAdRenderListener != null && wrAdRenderListener.get() != null) {
            LOG.I(TAG, " MiddleEpisodeRender#closeAd()" + "   剧中广告关闭点击");
            String impId = getAdEntity() != null ? getAdEntity().getAdSource() : "";
            wrAdRenderListener.get().onAdDismissed(impId, "", null);
        }
    }

    /**
     * Colours use fixed character offsets. For min = 30 the text is 点我可免30分钟广告看剧 (12 chars): 0 to
     * 3 (点我可) is white, 3 to 9 (免30分钟广) is yellow, 9 to 11 (告看) is white, and the last character
     * keeps the view's colour. With a one-digit min, the yellow range shifts to 免5分钟广告.
     */
    public void setAdFreeText(TextView adFreeTextView, int min) {
        String text = "点我可免" + min + "分钟广告看剧";
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xFFFFD76E), 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 9, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adFreeTextView.setText(ss);
    }

    @Override
    public View getFreeLayout() {
        return mFreeLayout;
    }


    /**
     * The context is cast to Activity, so callers must pass one. Nothing happens without an entity
     * or its underlying ad.
     */
    @Override
    public void registerAdViewBeforeAddView(Context context) {
        if (mAdEntity != null && mAdEntity.getAd() != null) {
            mAdEntity.registerAdViewBeforeAddView((Activity) context, getAdContainer(), getClickViewList(), getCreativeViewList());
        }
    }

    @Override
    public void hideAdFreeLayout() {
        if (mFreeLayout != null) {
            com.torbedor.utils.ViewUtil.hideView(mFreeLayout);
        }
    }

    @Override
    public View getAdView() {
        return mAdView;
    }


    /**
     * Releases the entity, stops any running countdown and hides the root view.
     */
    @Override
    public void onDestroy() {
        LOG.V(TAG_AD, "MiddleEpisodeRender# onDestroy()" + "    销毁: " + this.hashCode());
        if (mAdEntity != null) {
            mAdEntity.onDestroy();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        com.torbedor.utils.ViewUtil.goneView(mAdView);
    }

    @Override
    public BaseAdEntity getAdEntity() {
        return mAdEntity;
    }

    /**
     * Starts playback only for Baidu ads whose underlying ad is both an SSPAdEntity and a
     * self-render entity. Completion is reported through the video-finish listener, like the
     * countdown's end; the other callbacks are ignored.
     */
    private void autoPlayVideo() {
        if (mAdEntity.getAd() instanceof SSPAdEntity) {
            if (mAdEntity.isBaidu()) {
                if (mAdEntity.getAd() instanceof ISspSelfRenderEntity) {
                    ISspSelfRenderEntity adInfo = (ISspSelfRenderEntity) mAdEntity.getAd();
                    adInfo.autoPlayVideo(new ISspVideoAdListener<ISspSelfRenderEntity>() {
                        @Override
                        public void onVideoAdComplete(ISspSelfRenderEntity iSspSelfRenderEntity) {
                            LOG.V(TAG, "MiddleEpisodeRender#startCountDown()#onFinish()" + "  自动播放下一个   倒计时结束");
                            if (wrIVideoFinishListener.get() != null) {
                                wrIVideoFinishListener.get().onVideoFinish();
                            }
                        }

                        @Override
                        public void onVideoError(int code, String message) {

                        }

                        @Override
                        public void onVideoAdLoaded(ISspSelfRenderEntity iSspSelfRenderEntity) {

                        }

                        @Override
                        public void onVideoAdStartPlay(ISspSelfRenderEntity iSspSelfRenderEntity) {

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {

                        }

                        @Override
                        public void onVideoAdContinuePlay(ISspSelfRenderEntity iSspSelfRenderEntity) {

                        }

                        @Override
                        public void onVideoAdPaused(ISspSelfRenderEntity iSspSelfRenderEntity) {

                        }

                        @Override
                        public void onVideoClickRetry() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Starts or resumes the auto-advance countdown. It does nothing when the activity is gone or
     * the countdown already finished (-1), and it cancels any running timer first so that only one
     * ticks.
     */
    public void startCountDown() {
        if (mWrActivity.get() == null) {
            return;
        }
        if (mCurrentMillisLeft < 0) {
            return;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The resume check always answers false; pausing and resuming are driven by the lifecycle
        // monitor and by onVideoPause and onVideoResume.
        mCountDownTimer = new LCountDownTimer(TimeUnit.SECONDS.toMillis(COUNT_DOWN_SEC), 1000, new IResumeListener() {

            @Override
            public boolean isResumed() {
                return false;
            }
        });
        // Resumes from the saved remainder. Example: paused with 6000 ms left, the new timer runs
        // 6 s instead of 15 s. At 0 the full 15000 ms is used.
        if (mCurrentMillisLeft > 0) {
            mCountDownTimer.setMillisInFuture(mCurrentMillisLeft);
        }
        mCountDownTimer.setCountDownListener(new TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                LOG.V(TAG, "MiddleEpisodeRender#startCountDown()#onTick()" + " 自动播放下一个 " + millisUntilFinished / 1000);
                // Saved on every 1000 ms tick so that a pause can resume from here.
                mCurrentMillisLeft = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                LOG.V(TAG, "MiddleEpisodeRender#startCountDown()#onFinish()" + "  自动播放下一个   倒计时结束");
                if (wrIVideoFinishListener.get() != null) {
                    wrIVideoFinishListener.get().onVideoFinish();
                }
                // Marks the countdown as done, so later resume or show calls do not restart it.
                mCurrentMillisLeft = -1;
            }
        });

        // A new monitor tied to this timer and activity is registered with the application on
        // every call.
        PauseResumeActivityMonitor<LCountDownTimer> pauseResumeActivityMonitor = new PauseResumeActivityMonitor<>(mCountDownTimer, mWrActivity.get());
        ((Application) AppConfigManager.INSTANCE.getAppContext()).registerActivityLifecycleCallbacks(pauseResumeActivityMonitor);

        mCountDownTimer.start();
    }

    /**
     * Runs the one-time show setup, then starts the countdown for ads that count down instead of
     * waiting for a video to end.
     */
    @Override
    public void onAdShow(Activity act) {
        LOG.D(TAG, "MiddleEpisodeRender#onAdShow()" + "  广告展示");
        adShow(act);
        if (isSupportCountDown()) {
            startCountDown();
        }
    }

    /**
     * Runs once per instance and needs an entity. It shows or hides the CTR overlay, registers
     * interaction when early registration was not supported, and decides whether to show the
     * reward tip.
     */
    private void adShow(Activity activity) {
        if (mAdHasShow) {
            return;
        }
        if (mAdEntity == null) {
            return;
        }
        mAdHasShow = true;
        boolean showCTR = mAdEntity.isShowCTR();
        LOG.D(TAG, "MiddleEpisodeRender#adShow()" + "  CTR是否生效 ：" + showCTR);

        if (ctrPlaceView != null) {
            // The overlay is shown only when the entity reports that CTR applies. The resulting
            // visibility is then pushed to the entity and the strategy, mirroring the click
            // handler.
            if (showCTR) {
                ctrPlaceView.setVisibility(View.VISIBLE);
            } else {
                ctrPlaceView.setVisibility(View.GONE);
            }
            if (mAdEntity != null) {
                mAdEntity.setCTRViewShowStatus(ctrPlaceView.getVisibility() == View.VISIBLE);
            }
            if (middleEpisodeStrategy != null) {
                middleEpisodeStrategy.changeCtrViewStatus(ctrPlaceView.getVisibility() == View.VISIBLE);
            }
        }
        notifyCTRStatus(showCTR);
        if (!mAdEntity.isRegisterAdBeforeAddView()) {
            mAdEntity.registerViewForInteraction(activity, getAdContainer(), getClickViewList(), getCreativeViewList());
        }
        LOG.I(TAG, "MiddleEpisodeRender#adShow()" + "  广告点击事件注册  size: " + clickViewList.size());
        // 这里触发是否有点击奖励
        checkShowRewardTips();
    }

    /**
     * Set by checkShowRewardTips and read in the click handler; without a shown tip, clicks never
     * request a reward.
     */
    boolean isShowClickReward = false;

    /**
     * With a positive amount, builds the tip text, e.g. 100 gives 点击广告 最高赚100金币 with 100 coloured
     * from offset 8 to 11. Shake ads use the 摇一摇 prefix instead. An amount of 0 or less hides the
     * tip and its animation.
     */
    private void checkShowRewardTips() {
        int reward = getClickRewardAmount();
        isShowClickReward = reward > 0;
        //  是否需要展示点击领奖
        if (isShowClickReward) {
            SpannableStringBuilder builder;
            if (mAdEntity != null && mAdEntity.isShakeAd()) {
                builder = new SpannableStringBuilder("摇一摇 最高赚");
            } else {
                builder = new SpannableStringBuilder("点击广告 最高赚");
            }
            int start = builder.length();
            builder.append("" + reward);
            int end = builder.length();
            builder.append("金币");
            // 金币 is appended before this span is set, so the span's inclusive end never colours
            // it.
            builder.setSpan(new ForegroundColorSpan(0xFFFEEA6F), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if (rewardTips != null) {
                rewardTips.setText(builder);
            }
        } else {
            hideRewardTips();
        }
    }

    /**
     * Hides the tip together with its click-guide animation; either view may be null.
     */
    private void hideRewardTips() {
        com.torbedor.utils.ViewUtil.goneView(rewardTips);
        com.torbedor.utils.ViewUtil.goneView(animationView);
    }

    private int getClickRewardAmount() {
        return middleEpisodeStrategy.getClickRewardAmount();
    }

    /**
     * mHasReward turns true after a granted reward and is never cleared here. isRewarding is true
     * while a request is in flight.
     */
    private boolean mHasReward;
    private boolean isRewarding;

    /**
     * Reads the result and amount from the strategy's bundle and clears the in-flight flag. On
     * success with a live activity, the reward popup is shown. With no activity, the strategy is
     * told of the reward with a false flag and a toast is posted on the UI thread instead. A
     * failed result only logs, leaving a later click free to retry.
     */
    private void onRewardResult(Bundle args) {
        if (args == null) {
            return;
        }

        boolean result = args.getBoolean("reward_request_result");
        int amount = args.getInt("reward_request_amount");
        isRewarding = false;
        if (result) {
            if (mWrActivity != null && mWrActivity.get() != null) {
                onRewardSuccess(true, amount, mWrActivity.get());
            } else {
                onRewardSuccess(false, amount, mWrActivity.get());
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.centerShow("恭喜获得" + amount + "金币");
                    }
                });
            }
        } else {
            LOG.I(TAG, "红包领奖失败");
        }
    }

    /**
     * Marks the reward as granted, hides the tip and informs the strategy. Only when success is
     * true is the reward-again popup shown on the stored activity, tagged PLAYER_FEED.
     */
    private void onRewardSuccess(boolean success, int amount, Activity topActivity) {
        mHasReward = true;
        hideRewardTips();
        middleEpisodeStrategy.onClickRewardSuccess(topActivity, success, amount);
        if (success) {
            RewardAgainView rewardAgainView = new RewardAgainView(mWrActivity.get());
            rewardAgainView.buildYewuRewardAndAgainOrIKnow(amount, "PLAYER_FEED");
            rewardAgainView.show();
        }
    }

    /**
     * 通知CTR视图的展示状态
     *
     * @param isShow 是否展示CTR视图
     */
    private void notifyCTRStatus(boolean isShow) {
        LOG.V(TAG_AD, "MiddleEpisodeRender#notifyCTRStatus()" + "     showCTR: " + isShow);
        if (wrAdRenderListener != null) {
            wrAdRenderListener.get();
        }
    }

    public View getAdContainer() {
        return mSpecialAdContainer;
    }

    private List<View> getClickViewList() {
        return clickViewList;
    }

    private List<View> getCreativeViewList() {
        return creativeViewList;
    }

    public void onAdInsertSucceed(Bundle bundle) {

    }

    /**
     * Forwards the host's resume to the entity when one exists.
     */
    @Override
    public void onResume() {
        if (mAdEntity != null) {
            mAdEntity.onResume();
        }
    }

    @Override
    public boolean isVideoAd() {
        if (mAdEntity != null) {
            return mAdEntity.isVideoAd();
        }
        return false;
    }

    /**
     * Resumes the entity's video, restarts Baidu self-render playback, resumes the self-render ad
     * and restarts the countdown where supported. startCountDown itself ignores a finished
     * countdown.
     */
    @Override
    public void onVideoResume() {
        if (mAdEntity != null) {
            mAdEntity.onVideoResume();
            autoPlayVideo();
            if (mAdEntity.getAd() instanceof ISspSelfRenderEntity) {
                ((ISspSelfRenderEntity) mAdEntity.getAd()).onResume();
            }
        }

        if (isSupportCountDown()) {
            startCountDown();
        }
    }

    /**
     * Pausing cancels the timer but keeps mCurrentMillisLeft, so the next start resumes from the
     * last tick.
     */
    @Override
    public void onVideoPause() {
        if (mAdEntity != null) {
            mAdEntity.onVideoPause();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * For the kuaishou source, only non-template ads count down. For every other source, only
     * non-video ads do; video ads rely on their finish callback instead.
     */
    public boolean isSupportCountDown() {
        if (mAdEntity == null) {
            return false;
        }
        if (mAdEntity.getAdSource().equals("kuaishou")) {
            return !mAdEntity.isTemplateAd;
        } else {
            return !isVideoAd();
        }
    }

    /**
     * A full-width vertical bar, not the ASCII pipe, placed between app-info pieces.
     */
    public String getDivider() {
        return "｜";
    }

    @Override
    public boolean takeOverBack() {
        return false;
    }

    /**
     * Image-load callback that blurs the loaded bitmap through SspAdapterManager.fastBlur with 140
     * and shows the result. It holds its ImageView weakly, and it does nothing when the bitmap,
     * the blurred bitmap or the view is missing. Failures are ignored.
     */
    public class MidBlurBitmapListener implements OnBitmapListener {
        private WeakReference<ImageView> blurView;

        public MidBlurBitmapListener(ImageView blurView) {
            this.blurView = new WeakReference<>(blurView);
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            Bitmap blurBitmap = SspAdapterManager.INSTANCE.fastBlur(bitmap, 140);
            if (blurBitmap == null) {
                return;
            }
            if (blurView != null && blurView.get() != null) {
                blurView.get().setImageBitmap(blurBitmap);
            }
        }

        @Override
        public void onFail(String msg) {

        }
    }
}
