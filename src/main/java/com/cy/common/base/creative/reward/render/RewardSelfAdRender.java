/*
 * Shows a full-screen rewarded ad, built from a self-render ad entity, on top of the host
 * activity's content view. showAd keeps the activity weakly, builds the view tree through
 * renderReal with either a vertical or a horizontal layout, and attaches it. The first global
 * layout registers the click and creative views with the entity and places the vertical layout's
 * logo. The entity's show callback starts a countdown that shows a tip near the end and grants the
 * duration reward when it finishes, unless the user has clicked first. A click stops the
 * countdown, and the close hotspot reports the close and tears everything down.
 */
package com.cy.common.base.creative.reward.render;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cy.app.provider.R;
import com.cy.common.base.bean.AdPosCfg;
import com.cy.common.base.context.APPContext;
import com.cy.common.base.creative.selfrender.ISelfRenderEntity;
import com.cy.common.base.creative.selfrender.ISelfRenderInteractionListener;
import com.cy.common.base.init.CYAdSDK;
import com.cy.common.base.util.Device;
import com.cy.common.base.view.RoundRelativeLayout;
import com.cy.common.base.view.ViewConst;
import com.cy.library.logger.ADLog;
import com.cy.library.util.CYUtil;
import com.cy.library.util.ResourceUtil;
import com.torbedor.ad.plugin.base.util.ShapeUtil;
import com.torbedor.ad.plugin.base.util.ViewUtil;
import com.torbedor.imageloader.ZYImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 激励自渲染广告
 */
public class RewardSelfAdRender implements IRewardSelfAdRender {

    private static final String TAG = "激励自渲染_";
    //广告 倒计时，秒
    private static final int COUNTDOWN_SEC_REWARD = 12;
    /**
     * Remaining whole seconds at which the click tip appears. It is compared with the seconds
     * value that onTick derives by integer division.
     */
    private static final int COUNTDOWN_SEC_TIP = 8;

    /**
     * Set by the first click. It blocks later click reports and stops exposeReward from granting
     * the timed reward.
     */
    private boolean mHasClickAd;
    /**
     * Becomes true once the duration reward has been reported, and is passed to onAdClick so the
     * listener knows if the reward was already earned.
     */
    private boolean mHasExposeReward;
    /**
     * Set by renderReal for vertical material and read by the layout listener, which adjusts the
     * logo only in that layout.
     */
    private boolean isVerticalAd;

    /**
     * The pill at the top right. Its text counts down each tick and changes to the plain skip
     * label when the countdown ends or the ad is clicked.
     */
    private TextView goBackText;
    /**
     * The tip overlay and its animation are kept here so clearFloatView can hide the overlay and
     * stop the animation later.
     */
    private View mFloatTipsView;
    private LottieAnimationView mLottieAnimationView;
    /**
     * The full-screen RelativeLayout that holds every visible part of the ad. It is placed inside
     * the entity's own ViewGroup.
     */
    private RelativeLayout adContainer;

    /**
     * The root returned by renderReal. This is the entity's SDK ViewGroup, not adContainer, and it
     * is what gets attached, searched by id and later removed.
     */
    private ViewGroup mAdView;
    private CountDownTimer mTimer;
    private ISelfRenderEntity mRenderAd;


    /**
     * Views handed to registerViewForInteraction. Both lists are refilled on each render, and
     * creativeViewList only ever holds the action button.
     */
    private final List<View> clickViewList = new ArrayList<>();
    private final List<View> creativeViewList = new ArrayList<>();

    private ISelfRendRWAdInteractionListener mRewardAdInteractionListener;

    /**
     * Set as the tag of the attached view and passed to addToViewTree, so the listener can find
     * the view in the content layout.
     */
    private static final String TAG_SELF_REWARD_AD = "tag_self_reward_ad";

    /**
     * Holds the activity weakly, so this renderer does not keep a finished activity alive.
     * renderReal and the layout listener read it.
     */
    private WeakReference<Activity> mWeakActivity;


    /**
     * Returns true only when the ad view was added to a FrameLayout content view. It returns false
     * for a null or finishing activity, a null ad, or any other kind of content view.
     */
    @Override
    public boolean showAd(Activity activity, ISelfRenderEntity ad, ISelfRendRWAdInteractionListener rewardAdInteractionListener) {
        if (activity == null
                || activity.isFinishing()
                || ad == null) {
            return false;
        }
        // State must be stored before renderReal runs, because renderReal reads the activity back
        // from mWeakActivity.
        this.mWeakActivity = new WeakReference<Activity>(activity);
        this.mRenderAd = ad;
        this.mRewardAdInteractionListener = rewardAdInteractionListener;

        mAdView = renderReal(ad);
        // The listener is registered before the view is attached, so the first layout pass after
        // addView triggers it.
        mAdView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        //避免重复添加 直接从父View移除广告View
        ViewUtil.removeViewFromParent(mAdView);

        //添加到Activity对应的根view
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            ADLog.i(TAG, "RewardSelfAdRender#showAd()   添加广告!!!");

            // Tagging the view lets the listener, through addToViewTree, find this exact view in
            // the activity's content layout.
            mAdView.setTag(TAG_SELF_REWARD_AD);
            //铺满整个根view
            mAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ((FrameLayout) content).addView(mAdView);
            // This runs only after the view is in the tree, so the listener never receives the tag
            // of a view that is not yet attached.
            if (rewardAdInteractionListener != null) {
                rewardAdInteractionListener.addToViewTree(TAG_SELF_REWARD_AD);
            }
            return true;
        } else {
            // In this branch the view is not attached, so the global layout listener never fires
            // and no interaction is registered.
            ADLog.i(TAG, "RewardSelfAdRender#showAd()   contentView");
        }
        return false;
    }

    /**
     * Builds adContainer with a blurred background, the layout for the material's orientation,
     * media, countdown pill and close hotspot, then wraps it in the entity's SDK ViewGroup.
     * Returns null when the stored activity is gone or finishing.
     */
    public ViewGroup renderReal(ISelfRenderEntity ad) {
        if (mWeakActivity == null || mWeakActivity.get() == null || mWeakActivity.get().isFinishing()) {
            return null;
        }
        ADLog.i(TAG, "RewardSelfAdRender#renderReal()   广告来源 ：" + ad.getAdSource() + "    " + ad.getClass().getSimpleName());

        // Both lists are cleared so views from an earlier render are not registered again.
        clickViewList.clear();
        creativeViewList.clear();

        final Activity mActivity = mWeakActivity.get();
        //广告内容View
        adContainer = new RelativeLayout(mActivity);
        adContainer.setBackgroundColor(Color.parseColor("#000000"));
        //阻止广告View背后的区域点击事件
        adContainer.setOnClickListener(v -> {});
        // A full-screen background at index 0, under everything else in adContainer.
        ImageView bgImageView = new ImageView(mActivity);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bgImageView.setLayoutParams(bgLp);
        adContainer.addView(bgImageView);

        //图片 视频
        String url = ad.getImageUrlList() != null && ad.getImageUrlList().size() > 0 ? ad.getImageUrlList().get(0) : "";
        // The first entry of the image list wins. The single image URL is used only when the list
        // is null, empty or starts with an empty string.
        if (TextUtils.isEmpty(url)) {
            url = ad.getImageUrl();
        }
        final boolean isVideo = CYUtil.isVideo(url);
        ADLog.i(TAG, "RewardSelfAdRender#renderReal()   isVideoUrl:" + isVideo);
        // A blurred copy of the material (radius 24) is requested for the background. For a video
        // URL, a default drawable sampled to the display size is also set on the same view.
        ZYImageLoader.loadBlur(bgImageView, url, 24);
        if (isVideo) {
            bgImageView.setImageBitmap(ResourceUtil.decodeSampledBitmapFromResource(APPContext.INSTANCE.getPluginContext().getResources(), R.drawable.bg_self_reward_default,
                    Device.Companion.displayWidth(APPContext.INSTANCE.getPluginContext()), Device.Companion.displayHeight(APPContext.INSTANCE.getPluginContext())));
        }

        //按钮文案，取广告位配置
        String selfRenderText = "";
        // The button label comes from the ad position's strategy config. It stays empty when there
        // is no expose position, config or normal config.
        String exposePos = ad.getExposePos();
        if (!TextUtils.isEmpty(exposePos)) {
            AdPosCfg posConfig = CYAdSDK.getPosStrategy(exposePos);
            if (posConfig != null && posConfig.getNormalCfg() != null) {
                selfRenderText = posConfig.getNormalCfg().getSelfRenderTxt();
            }
        }

        String jumpText = selfRenderText;
        ADLog.i(TAG, "RewardSelfAdRender#renderReal()   配置的按钮文案 ：" + jumpText);
        // An empty configured label falls back to the built-in "查看详情".
        if (TextUtils.isEmpty(jumpText)) {
            jumpText = "查看详情";
        }
        /*
         * 根据自渲染是否竖版素材来区分布局
         */
        RelativeLayout.LayoutParams mediaLp = null;
        RoundRelativeLayout mRoundAdLayout = null;

        ADLog.i(TAG, "RewardSelfAdRender#renderReal()   imageMode:" + ad.getImageMode());

        // Vertical material fills the screen, with text and button stacked over a gradient at the
        // bottom. Horizontal material sits in a centred rounded card.
        if (ad.isVerticalAd()) {//竖版

            ADLog.i(TAG, "RewardSelfAdRender#renderReal()   竖版素材");

            isVerticalAd = true;
            //视频/图片
            mediaLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            //渐变下阴影背景
            View bottomView = new View(mActivity);
            // The gradient runs from transparent to black toward the bottom edge, so the white
            // text stays readable over the media.
            RelativeLayout.LayoutParams viewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewConst.getDp_220());
            viewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomView.setLayoutParams(viewLp);
            bottomView.setBackground(ShapeUtil.createGradientShapeTop2Bottom(Color.parseColor("#00000000"), Color.parseColor("#000000")));
            adContainer.addView(bottomView);

            //按钮
            //大号按钮
            TextView btnView = new TextView(mActivity);
            TextPaint textPaint = btnView.getPaint();
            textPaint.setFakeBoldText(true);
            // The button id anchors the description and logo, which use ABOVE btn_text.
            btnView.setId(R.id.btn_text);
            btnView.setGravity(Gravity.CENTER);
            btnView.setTextColor(Color.parseColor("#ffffff"));
            btnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            btnView.setMaxLines(1);
            btnView.setBackground(ShapeUtil.createRoundedRectShape(ViewConst.getDp_36(), Color.parseColor("#FF701F")));
            RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewConst.getDp_44());
            btnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btnLp.leftMargin = ViewConst.getDp_10();
            btnLp.rightMargin = ViewConst.getDp_10();
            btnLp.bottomMargin = ViewConst.getDp_36();
            btnView.setText(jumpText);
            btnView.setLayoutParams(btnLp);
            adContainer.addView(btnView);
            // The button is both a click view and the only creative view.
            clickViewList.add(btnView);
            creativeViewList.add(btnView);

            //描述文本
            TextView mDesText = new TextView(mActivity);
            mDesText.setTextColor(Color.parseColor("#99FFFFFF"));
            mDesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mDesText.setMaxLines(2);
            RelativeLayout.LayoutParams desLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The description is stacked above the button, and the title (ABOVE des_text) is
            // stacked above the description.
            desLp.addRule(RelativeLayout.ABOVE, R.id.btn_text);
            desLp.bottomMargin = ViewConst.getDp_24();
            desLp.leftMargin = ViewConst.getDp_16();
            desLp.rightMargin = ViewConst.getDp_16();
            mDesText.setText(ad.getDesc());
            mDesText.setId(R.id.des_text);
            mDesText.setLayoutParams(desLp);
            adContainer.addView(mDesText);
            clickViewList.add(mDesText);

            //广告logo
            ImageView adLogo = createLogoView(mActivity, ad);
            if (adLogo != null) {
                // The logo uses the same ABOVE rule and bottom margin as the description, so they
                // share a bottom edge. Its horizontal position is set later by the layout
                // listener.
                RelativeLayout.LayoutParams logoLP = new RelativeLayout.LayoutParams(ViewConst.getDp_28(), ViewConst.getDp_14());
                logoLP.addRule(RelativeLayout.ABOVE, R.id.btn_text);
                logoLP.bottomMargin = ViewConst.getDp_24();
                adLogo.setLayoutParams(logoLP);
                adContainer.addView(adLogo);
                clickViewList.add(adLogo);
            }

            //标题
            TextView titleView = new TextView(mActivity);
            textPaint = titleView.getPaint();
            textPaint.setFakeBoldText(true);
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams tLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tLp.addRule(RelativeLayout.ABOVE, R.id.des_text);
            tLp.leftMargin = ViewConst.getDp_16();
            tLp.rightMargin = ViewConst.getDp_16();
            tLp.bottomMargin = ViewConst.getDp_12();
            titleView.setText(ad.getTitle());
            titleView.setId(R.id.title_text);
            titleView.setLayoutParams(tLp);
            adContainer.addView(titleView);
            clickViewList.add(titleView);
        } else {//横版

            ADLog.i(TAG, "RewardSelfAdRender#renderReal()   横版素材");

            //视频/图片
            mediaLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewConst.getDp_183());
            //圆角背景
            mRoundAdLayout = new RoundRelativeLayout(mActivity);
            // The id lets the underlay image use ABOVE round_ad_container.
            mRoundAdLayout.setBackground(ShapeUtil.createRoundedRectShape(ViewConst.getDp_24(), Color.parseColor("#ffffff")));
            mRoundAdLayout.setId(R.id.round_ad_container);
            RelativeLayout.LayoutParams raLp = new RelativeLayout.LayoutParams(ViewConst.getDp_328(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            raLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRoundAdLayout.setLayoutParams(raLp);
            // Clips the card's children to the same radius as its background, so the media corners
            // are rounded too.
            mRoundAdLayout.setRadio(ViewConst.getDp_24());
            adContainer.addView(mRoundAdLayout);
            clickViewList.add(mRoundAdLayout);

            //Title
            TextView titleView = new TextView(mActivity);
            TextPaint textPaint = titleView.getPaint();
            textPaint.setFakeBoldText(true);
            titleView.setTextColor(Color.parseColor("#000000"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams tLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The media view gets no id, so the title is pushed below it with a top margin instead
            // of a BELOW rule.
            tLp.topMargin = ViewConst.getDp_199();
            tLp.leftMargin = ViewConst.getDp_16();
            tLp.rightMargin = ViewConst.getDp_16();
            titleView.setText(ad.getTitle());
            titleView.setId(R.id.title_text);
            titleView.setLayoutParams(tLp);
            mRoundAdLayout.addView(titleView);
            clickViewList.add(titleView);

            //描述文本
            TextView mDesText = new TextView(mActivity);
            mDesText.setTextColor(Color.parseColor("#99000000"));
            mDesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mDesText.setMaxLines(2);
            mDesText.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams desLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // In the card, the order is title, then description (BELOW title_text), then button
            // (BELOW des_text).
            desLp.addRule(RelativeLayout.BELOW, R.id.title_text);
            desLp.topMargin = ViewConst.getDp_12();
            desLp.leftMargin = ViewConst.getDp_16();
            desLp.rightMargin = ViewConst.getDp_16();
            mDesText.setText(ad.getDesc());
            mDesText.setId(R.id.des_text);
            mDesText.setLayoutParams(desLp);
            mRoundAdLayout.addView(mDesText);
            clickViewList.add(mDesText);

            //按钮
            //大号按钮
            TextView btnView = new TextView(mActivity);
            textPaint = btnView.getPaint();
            textPaint.setFakeBoldText(true);
            btnView.setGravity(Gravity.CENTER);
            btnView.setTextColor(Color.parseColor("#ffffff"));
            btnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            btnView.setMaxLines(1);
            btnView.setBackground(ShapeUtil.createRoundedRectShape(ViewConst.getDp_36(), Color.parseColor("#FF701F")));
            RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewConst.getDp_44());
            // The button's bottom margin sets the padding at the bottom of the WRAP_CONTENT card.
            btnLp.addRule(RelativeLayout.BELOW, R.id.des_text);
            btnLp.topMargin = ViewConst.getDp_24();
            btnLp.leftMargin = ViewConst.getDp_10();
            btnLp.rightMargin = ViewConst.getDp_10();
            btnLp.bottomMargin = ViewConst.getDp_16();
            btnView.setText(jumpText);
            btnView.setId(R.id.btn_text);
            btnView.setLayoutParams(btnLp);
            mRoundAdLayout.addView(btnView);
            clickViewList.add(btnView);
            creativeViewList.add(btnView);

            //广告logo
            ImageView adLogo = createLogoView(mActivity, ad);
            if (adLogo != null) {
                RelativeLayout.LayoutParams logoLP = new RelativeLayout.LayoutParams(ViewConst.getDp_28(), ViewConst.getDp_14());
                // Aligned right with a top margin, so the logo is placed by fixed offsets inside
                // the card. It does not follow the text.
                logoLP.topMargin = ViewConst.getDp_160();
                logoLP.rightMargin = ViewConst.getDp_8();
                logoLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                adLogo.setLayoutParams(logoLP);
                mRoundAdLayout.addView(adLogo);
                clickViewList.add(adLogo);
            }

            //广告底图背景
            ImageView underlayIv = new ImageView(mActivity);
            // Context.getDrawable(int) exists only from Lollipop onward, so on older versions the
            // underlay stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                underlayIv.setImageDrawable(APPContext.INSTANCE.getPluginContext().getDrawable(R.drawable.icon_title_bg));
            }
            RelativeLayout.LayoutParams underlayLp = new RelativeLayout.LayoutParams(ViewConst.getDp_230(), ViewConst.getDp_105());
            // The underlay sits centred just above the card.
            underlayLp.addRule(RelativeLayout.ABOVE, R.id.round_ad_container);
            underlayLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            underlayLp.bottomMargin = ViewConst.getDp_16();
            underlayIv.setLayoutParams(underlayLp);
            adContainer.addView(underlayIv);
        }

        // The media is a video view supplied by the entity for video ads, or an ImageView loaded
        // from url for image ads. Both use the layout params chosen for the orientation.
        View mediaView = null;
        //内容View，区分视频广告和图片广告
        if (ad.isVideoAd()) {
            ADLog.i(TAG, "RewardSelfAdRender#renderReal()   视频广告");
            // This may be null, so the checks below skip setting params and adding the view.
            mediaView = ad.getVideoView(mActivity);

        } else {
            ADLog.d(TAG, "RewardSelfAdRender#renderReal()   图片广告");
            mediaView = new ImageView(mActivity);
            // The image ad shows the same url that the blurred background uses.
            ZYImageLoader.loadImage((ImageView) mediaView, url);
        }

        if (mediaView != null) {
            mediaView.setLayoutParams(mediaLp);
        }

        //横版：媒体View和模糊背景放在圆角容器最底层；竖版：放在背景图之上
        if (mRoundAdLayout != null) {
            if (mediaView != null) {
                // The media is inserted at index 0, and the blurred bg below is then inserted at
                // index 0 too. This pushes the media to index 1, so the blur sits under the media
                // inside the card.
                mRoundAdLayout.addView(mediaView, 0);
            }
            ImageView bg = new ImageView(mActivity);
            bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The blur has the same height as the media, so it fills any letterboxing behind a
            // video or image that does not cover the area.
            bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mediaLp.height));
            ADLog.d(TAG, "RewardSelfAdRender#renderReal()   添加横版模糊背景 imgUrl:" + url);
            mRoundAdLayout.addView(bg, 0);
            ZYImageLoader.loadBlur(bg, url, 24);
        } else if (mediaView != null) {
            // Index 1 puts the media just above the full-screen background, and below the
            // gradient, text, logo and button that were added earlier.
            adContainer.addView(mediaView, 1);
        }

        clickViewList.add(mediaView);

        //关闭、跳过按钮位置
        int right = ViewConst.getDp_16();
        // The skip pill and the close hotspot share the same top and right offsets, so the hotspot
        // lines up with the pill's right end.
        int top = ViewConst.getDp_42();
        int closeSize = ViewConst.getDp_30();
        int px8 = ViewConst.getDp_8();
        int px16 = ViewConst.getDp_16();

        //跳过按钮
        goBackText = new TextView(mActivity);
        goBackText.setGravity(Gravity.CENTER);
        goBackText.setTextColor(Color.parseColor("#ffffff"));
        goBackText.setPadding(px16, px8, px16, px8);
        // Starts with the full countdown value. startCountDown rewrites this text from the first
        // tick on.
        goBackText.setText(COUNTDOWN_SEC_REWARD + "秒后可领取奖励｜跳过");
        goBackText.setBackground(ShapeUtil.createRoundedRectShape(ViewConst.getDp_24(), Color.parseColor("#8C000000")));
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backLp.topMargin = top;
        backLp.rightMargin = right;
        goBackText.setLayoutParams(backLp);
        adContainer.addView(goBackText);
        // Consumes taps on the pill so they do not reach the container or the ad. Only the hotspot
        // on top of it closes the ad.
        goBackText.setOnClickListener(v -> {
            //不需要任何操作
        });
        //关闭按钮 真实宽高
        View closeView = new View(mActivity);
        //增大 点击区域hitBox
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(closeSize, closeSize);
        // The hotspot is added after the pill, so it is drawn above it and receives taps in its
        // square, which overlaps the pill's right end.
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLp.topMargin = top;
        closeLp.rightMargin = right;
        closeView.setLayoutParams(closeLp);
        adContainer.addView(closeView);
        // Closing is possible at any time. It is not tied to the countdown.
        closeView.setOnClickListener(v -> closeAd());

        // The entity provides the outer ViewGroup. adContainer fills it, and that group is the
        // root that gets attached.
        ViewGroup adRoot = ad.getSDKViewGroup(mActivity);
        adContainer.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        adRoot.addView(adContainer);
        return adRoot;
    }

    /**
     * The listener is told before destroy runs, because destroy clears the listener reference.
     */
    private void closeAd() {
        if (mRewardAdInteractionListener != null) {
            mRewardAdInteractionListener.onAdClose();
        }
        destroy();
    }

    /**
     * Returns null only for a missing or finishing activity or a null ad. When the ad has no logo,
     * the ImageView is returned with no image.
     */
    private ImageView createLogoView(Activity mActivity, ISelfRenderEntity ad) {
        if (mActivity == null || ad == null || mActivity.isFinishing()) {
            return null;
        }
        ImageView adLogo = new ImageView(mActivity);
        adLogo.setId(R.id.ad_logo);
        ADLog.i(TAG, "RewardSelfAdRender#renderReal()  logo设置为默认标识");
        Context context = APPContext.INSTANCE.getPluginContext();
        try {
            // The ad's logo value is used as a resource id in the plugin context. If that lookup
            // throws, the small default logo is used instead.
            if (ad.getAdLogo() != null) {
                adLogo.setImageDrawable(context.getResources().getDrawable(ad.getAdLogo()));
            }
        } catch (Exception e) {
            //取广告logo失败时使用默认标识
            adLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_ad_logo_small));
        }
        return adLogo;
    }

    /**
     * Gets events from the entity once registerViewForInteraction has run in the layout listener.
     * Show starts the countdown, and both kinds of click share one handler.
     */
    private final ISelfRenderInteractionListener adInteractionListener = new ISelfRenderInteractionListener() {
        @Override
        public void onAdShow(ISelfRenderEntity ad) {
            ADLog.i(TAG, "RewardSelfAdRender$adInteractionListener#  onAdShow.");
            if (mRenderAd != null) {
                // Reports the exposure to the entity before telling the outer listener.
                mRenderAd.onCallExpose(null);
            }
            if (mRewardAdInteractionListener != null) {
                mRewardAdInteractionListener.onAdShow();
            }
            // The countdown starts on the entity's show event, not when showAd attaches the view.
            startCountDown();
        }

        @Override
        public void onAdClick(View view, ISelfRenderEntity ad) {
            ADLog.i(TAG, "RewardSelfAdRender$adInteractionListener#  onAdClicked.");
            // General clicks and creative clicks run the same handler, so the once-only guard
            // covers both.
            onAdClickedInner(ad);
        }

        @Override
        public void onAdCreativeClick(View view, ISelfRenderEntity ad) {
            ADLog.i(TAG, "RewardSelfAdRender$adInteractionListener#  onAdCreativeClick.");
            onAdClickedInner(ad);
        }

        @Override
        public void onAdError(int code, String message) {
            ADLog.i(TAG, "RewardSelfAdRender$adInteractionListener#  onADError.");
        }
    };

    /**
     * Handles only the first click. It stops the countdown and tip, switches the pill to plain
     * skip, and reports whether the duration reward had already been given.
     */
    private void onAdClickedInner(ISelfRenderEntity ad) {
        if (mHasClickAd) {
            ADLog.i(TAG, "RewardSelfAdRender#onAdClickedInner   hasClicked return");
            return;
        }
        ADLog.i(TAG, "RewardSelfAdRender#onAdClickedInner   ad:" + ad);
        mHasClickAd = true;
        // Cancelling the timer means onFinish never runs after a click. Together with the
        // mHasClickAd check in exposeReward, this means a click before the countdown ends gives no
        // duration reward.
        cancelTimer();
        clearFloatView();

        if (goBackText != null) {
            goBackText.setText("跳过");
        }
        if (mRewardAdInteractionListener != null) {
            mRewardAdInteractionListener.onAdClick(mHasExposeReward);
        }
    }


    private void startCountDown() {
        // The countdown runs for 12 × 1000 + 500 = 12500 ms with 1 s ticks. Ticks land near 12500,
        // 11500 … 1500 ms, and integer division gives 12 … 1, so each whole second shows once
        // before onFinish.
        mTimer = new CountDownTimer(COUNTDOWN_SEC_REWARD * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, about 8500 ms left gives 8500 / 1000 = 8, which matches
                // COUNTDOWN_SEC_TIP and shows the tip on that tick.
                long currentSec = millisUntilFinished / 1000;
                if (currentSec == COUNTDOWN_SEC_TIP) {
                    rewardTip();
                }
                if (goBackText != null) {
                    goBackText.setText(currentSec + "秒后可领取奖励｜跳过");
                }
            }

            @Override
            public void onFinish() {
                // The tip is hidden first, then the reward is reported. If the ad was clicked
                // first, exposeReward returns without reporting.
                clearFloatView();
                exposeReward();
                if (goBackText != null) {
                    goBackText.setText("跳过");
                }
            }
        }.start();
    }

    /**
     * Inflates the tip with the plugin context, centres it over adContainer, and starts its
     * looping animation. It does nothing if adContainer has not been built.
     */
    private void rewardTip() {
        Context context = APPContext.INSTANCE.getPluginContext();
        if (adContainer != null) {
            // Inflated with no parent, so the LayoutParams set below are the ones used when it is
            // added.
            View mTipView = LayoutInflater.from(context).inflate(R.layout.layout_reward_ad_tips, null, false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mTipView.setLayoutParams(lp);
            adContainer.addView(mTipView);
            // Kept so clearFloatView, a click or destroy can hide this overlay.
            mFloatTipsView = mTipView;

            ImageView closeIv = mTipView.findViewById(R.id.close_tips);
            // Closing the tip only hides it. The countdown keeps running.
            closeIv.setOnClickListener(v -> {
                clearFloatView();
            });

            mLottieAnimationView = mTipView.findViewById(R.id.lottie_animation_view);
            mLottieAnimationView.setAnimation("lottie_click_reward_ad_tips.json");
            // Repeats until clearFloatView cancels it.
            mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            mLottieAnimationView.playAnimation();

            if (mRewardAdInteractionListener != null) {
                mRewardAdInteractionListener.rewardFloatTips();
            }
        }

    }

    /**
     * Runs once, after the first layout of the attached view. At that point the views have real
     * sizes, which the logo placement needs and registration relies on.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mAdView != null) {
                //移除监听，否则会调用多次
                mAdView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);

                // Registration is done here rather than in showAd, so the entity gets views that
                // are already laid out.
                if (mRenderAd != null) {
                    //注册广告事件
                    mRenderAd.registerViewForInteraction(mWeakActivity.get(), mAdView, clickViewList,
                            creativeViewList, adInteractionListener, null);
                }

                //竖版：广告logo紧跟描述文本最后一行，放不下时截断描述文本
                if (isVerticalAd) {
                    // These ids exist only in the vertical layout, which is why this block is
                    // limited to isVerticalAd.
                    final TextView tvDes = mAdView.findViewById(R.id.des_text);
                    final ImageView tvLogo = mAdView.findViewById(R.id.ad_logo);
                    // With no description, the logo gets the description's left margin, so it
                    // starts where the text would.
                    if (TextUtils.isEmpty(tvDes.getText())) {
                        ViewGroup.MarginLayoutParams logoParams = (ViewGroup.MarginLayoutParams) tvLogo.getLayoutParams();
                        logoParams.leftMargin = ViewConst.getDp_16();
                        tvLogo.setLayoutParams(logoParams);
                        return;
                    }

                    // The width is known only after layout, which is why this placement runs in
                    // the layout listener.
                    int tvDesWidth = tvDes.getWidth();

                    StaticLayout staticLayout;
                    // Uses the API 23 StaticLayout helper where available, and the older helper
                    // otherwise.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        staticLayout = ViewUtil.getStaticLayout23(tvDes, tvDesWidth);
                    } else {
                        staticLayout = ViewUtil.getStaticLayout(tvDes, tvDesWidth);
                    }
                    // If no layout or no line can be measured, the logo keeps its default
                    // position.
                    if (staticLayout == null) {
                        return;
                    }
                    int lineCount = staticLayout.getLineCount();
                    if (lineCount < 1) {
                        return;
                    }
                    // Both positions are those of the description's last laid-out line, and
                    // lastLineText is that line's text.
                    int lastLineEndPos = staticLayout.getLineEnd(lineCount - 1);
                    int lineStartPos = staticLayout.getLineStart(lineCount - 1);

                    CharSequence lastLineText = tvDes.getText().subSequence(lineStartPos, lastLineEndPos);
                    // The width of the last line in pixels, as drawn with the description's own
                    // paint.
                    int lastLineTextWidth = (int) tvDes.getPaint().measureText(lastLineText.toString());
                    int logoLeftMargin = 0;
                    // For example, with a description width of 600 px, a last line of 400 px and
                    // getDp_30 at 90 px, the gap is 200 > 90, so the logo goes right after the
                    // text at 400 + getDp_18.
                    if ((tvDesWidth - lastLineTextWidth) > ViewConst.getDp_30()) {
                        logoLeftMargin += lastLineTextWidth;
                        logoLeftMargin += ViewConst.getDp_18();
                    } else {
                        // For example, a last line of 560 px over 20 characters gives 28 px per
                        // character. 600 − 90 = 510 px then fits 510 / 28 = 18 characters, and the
                        // text is cut at lineStartPos + 17 with "..." added.
                        float avgTextWidth = lastLineTextWidth / (float) lastLineText.length();
                        int noAdvanceWidth = tvDesWidth - ViewConst.getDp_30();
                        int noAdvanceTextCount = (int) (noAdvanceWidth / avgTextWidth);
                        String mDesText = (String) tvDes.getText();
                        CharSequence noAdvanceStr = mDesText.subSequence(0, lineStartPos + noAdvanceTextCount - 1);
                        tvDes.setText(noAdvanceStr + "...");
                        // When the text is cut, the logo goes at the reserved width plus the gap,
                        // not right after the shortened text.
                        logoLeftMargin += noAdvanceWidth;
                        logoLeftMargin += ViewConst.getDp_18();
                    }

                    // Only the left margin changes. The vertical placement still comes from the
                    // ABOVE btn_text rule.
                    ViewGroup.MarginLayoutParams logoParams = (ViewGroup.MarginLayoutParams) tvLogo.getLayoutParams();
                    logoParams.leftMargin = logoLeftMargin;
                    tvLogo.setLayoutParams(logoParams);
                }
            }
        }
    };

    /**
     * Reports the duration reward at most once per click state. It does nothing after a click, and
     * sets mHasExposeReward only after the listener has been called.
     */
    private void exposeReward() {
        if (mHasClickAd) {
            ADLog.i(TAG, "RewardSelfAdRender#exposeReward   has clicked-return");
            return;
        }
        if (mRewardAdInteractionListener != null) {
            mRewardAdInteractionListener.exposeDurationRewardVerify();
        }
        mHasExposeReward = true;
    }

    /**
     * Detaches the root, drops the outer listener, lets the entity release its resources, stops
     * the countdown and hides the tip. The listener is cleared before entity teardown, so
     * callbacks fired during teardown are not forwarded.
     */
    public void destroy() {
        ViewUtil.removeViewFromParent(mAdView);
        mRewardAdInteractionListener = null;
        if (mRenderAd != null) {
            mRenderAd.onDestroy();
        }
        cancelTimer();
        clearFloatView();
    }

    /**
     * Hides the tip rather than removing it, and stops its animation. It is safe to call before
     * the tip exists, since both references start as null.
     */
    private void clearFloatView() {
        if (mFloatTipsView != null) {
            mFloatTipsView.setVisibility(View.GONE);
        }
        if (mLottieAnimationView != null) {
            mLottieAnimationView.cancelAnimation();
        }
    }

    /**
     * Cancelling a timer that has finished or never started does nothing.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
