/*
 * Builds the player's bottom banner from a self-render entity. renderReal creates a RelativeLayout
 * holding the icon, title, description, button, close text, ad logo and a hidden CTR overlay,
 * collecting click and creative views as it goes. It then places that row in the entity's special
 * container, which is wrapped in mAdView and returned. Registration of the collected views happens
 * later, either through registerAdViewBeforeAddView or on the first onAdShow, which also decides
 * whether the CTR overlay shows. Clicks and the close button are relayed to the weakly held render
 * listener.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.pos.middle.bottombanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.ad.plugin.base.app.config.AppConfigManager;
import com.torbedor.ad.plugin.base.entity.BaseAdEntity;
import com.torbedor.ad.plugin.base.render.AbsAdRender;
import com.torbedor.ad.plugin.base.util.AdUtil;
import com.torbedor.ad.plugin.base.util.ShapeUtil;
import com.torbedor.ad.plugin.base.util.ViewUtil;
import com.torbedor.ad.plugin.scene.impl.short_video.R;
import com.torbedor.ad.plugin.scene.impl.short_video.view.CTRPlaceView;
import com.torbedor.ad.plugin.scene.strategy.short_video.ShortVideoSwitch;
import com.torbedor.ad.plugin.scene.strategy.short_video.bottom_banner.IBottomBannerStrategy;
import com.torbedor.ad.plugin.ssp.base.entity.ISspSelfRenderEntity;
import com.torbedor.imageloader.ZYImageLoader;
import com.torbedor.utils.LOG;
import com.torbedor.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器底通 banner 自渲染：图标、标题、描述、按钮、关闭，CTR 生效时盖一层 CTRPlaceView。
 * 关闭经 onAdDismissed 交给 BottomBannerAd。
 */
public class BottomBannerAdRender extends AbsAdRender<BaseAdEntity<ISspSelfRenderEntity>> {

    private static final String TAG = "播放器底通广告_渲染_";
    /**
     * Static and computed once from 64dp when the class loads. The banner row is laid out at this
     * height.
     */
    public static int banner_height = Util.dipToPixel2(64);

    private final String mPosition;
    private final IBottomBannerStrategy bottomBannerStrategy;
    /**
     * Only logged by renderReal; setFrom must run before rendering for the log to show it.
     */
    private String mFrom;
    private BaseAdEntity<ISspSelfRenderEntity> mAdEntity;
    private FrameLayout mAdView;
    private ViewGroup mSpecialAdContainer;
    private CTRPlaceView ctrPlaceView;
    /**
     * Makes onAdShow's setup run once per render instance; nothing in this class resets it, not
     * even a new renderReal.
     */
    private boolean mAdHasShow;
    /**
     * Rebuilt by each renderReal and handed as they stand to the entity's registration calls.
     */
    private final List<View> clickViewList = new ArrayList<>();
    private final List<View> creativeViewList = new ArrayList<>();

    public BottomBannerAdRender(String position, IBottomBannerStrategy strategy) {
        mPosition = position;
        bottomBannerStrategy = strategy;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    @Override
    protected View renderReal(Activity activity, BaseAdEntity<ISspSelfRenderEntity> adEntity, Bundle extra) {
        // A finishing activity or a missing entity gives null, which the base contract treats as a
        // failed render.
        if (activity == null || activity.isFinishing() || adEntity == null) {
            return null;
        }
        LOG.V(TAG, "BottomBannerAdRender#renderReal()  adPos: " + mPosition + ", from: " + mFrom);
        mAdEntity = adEntity;
        // Cleared so a second render does not register the previous layout's views as well.
        clickViewList.clear();
        creativeViewList.clear();
        int dp_8 = Util.dipToPixel2(8);

        RelativeLayout rl = new RelativeLayout(activity);
        rl.setBackgroundColor(ShortVideoSwitch.INSTANCE.getBottomBannerBgColor());
        rl.setPadding(dp_8, dp_8, dp_8, dp_8);
        // The whole row counts as a click target, not just the button.
        clickViewList.add(rl);

        ImageView icon = new ImageView(activity);
        icon.setId(R.id.ad_img);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ZYImageLoader.loadImage(icon, adEntity.getIconUrl());
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(Util.dipToPixel2(48), Util.dipToPixel2(48));
        iconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(icon, iconLp);
        clickViewList.add(icon);

        TextView close = new TextView(activity);
        close.setId(R.id.close_tips);
        close.setText("关闭");
        close.setTextColor(0x99FFFFFF);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // The close text is added to neither list, so tapping it only runs closeAd and never
        // counts as an ad click.
        close.setOnClickListener(v -> closeAd());
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(-2, -2);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.addView(close, closeLp);

        TextView btn = new TextView(activity);
        btn.setId(R.id.btn_text);
        btn.setText(adEntity.getBtnText());
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        btn.setPadding(dp_8 + dp_8, 0, dp_8 + dp_8, 0);
        btn.setBackground(ShapeUtil.createRoundedRectShape(Util.dipToPixel2(100),
                AppConfigManager.INSTANCE.getPluginContext().getColor(R.color.color_accent)));
        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(-2, Util.dipToPixel2(30));
        btnLp.addRule(RelativeLayout.LEFT_OF, R.id.close_tips);
        btnLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(btn, btnLp);
        clickViewList.add(btn);
        // The button is the only creative view, so it sits in both lists.
        creativeViewList.add(btn);

        TextView title = newLine(activity, R.id.title_text, adEntity.getAdTitle(), 15, Color.WHITE);
        title.getPaint().setFakeBoldText(true);
        // The title and description span between icon and button with 8dp on each side. The title
        // aligns to the icon's top and the description to its bottom, so both single lines fit
        // within the 48dp icon height.
        RelativeLayout.LayoutParams titleLp = textLp(R.id.ad_img, R.id.btn_text, dp_8);
        titleLp.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_img);
        rl.addView(title, titleLp);
        clickViewList.add(title);

        TextView desc = newLine(activity, R.id.des_text, adEntity.getAdDesc(), 12, 0xB3FFFFFF);
        RelativeLayout.LayoutParams descLp = textLp(R.id.ad_img, R.id.btn_text, dp_8);
        descLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ad_img);
        rl.addView(desc, descLp);
        clickViewList.add(desc);

        ImageView adLogo = new ImageView(activity);
        adLogo.setId(R.id.ad_logo);
        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(Util.dipToPixel2(28), Util.dipToPixel2(11));
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.addView(adLogo, logoLp);
        // The entity draws its own logo into this view.
        adEntity.renderAdLogo2View(activity, adLogo);

        ctrPlaceView = new CTRPlaceView(activity);
        ctrPlaceView.setId(R.id.lhbma_ad_click_place);
        ctrPlaceView.setIsSigmob(AdUtil.INSTANCE.isSigmobSource(adEntity.getAdSource()));
        ctrPlaceView.setTAG(TAG);
        // A click on the CTR layer reports its click type back to the entity.
        ctrPlaceView.setListener(adEntity::setClickTypeByCtr);
        // Starts hidden, and onAdShow reveals it only when the entity's isShowCTR allows.
        ctrPlaceView.setVisibility(View.GONE);
        // It fills the row and is added last, so when visible it lies above every other child and
        // takes their touches.
        rl.addView(ctrPlaceView, new RelativeLayout.LayoutParams(-1, -1));
        clickViewList.add(ctrPlaceView);

        // Only onAdClick acts; the other entity events are ignored by this render.
        adEntity.setAdEventListener(new BaseAdEntity.AdEventListener<ISspSelfRenderEntity>() {
            @Override
            public void onAdReady(BaseAdEntity<ISspSelfRenderEntity> entity) {
            }

            @Override
            public void onAdExpose(BaseAdEntity<ISspSelfRenderEntity> entity) {
            }

            @Override
            public void onAdClick(BaseAdEntity<ISspSelfRenderEntity> entity) {
                // After a click the CTR layer is gone, as in the middle-episode ad.
                setCTRViewVisible(false);
                // If the listener has been collected, the click is still handled here but not
                // forwarded.
                if (wrAdRenderListener != null && wrAdRenderListener.get() != null) {
                    // Passes the ad source as the strategy id and the request id as the cache id.
                    wrAdRenderListener.get().onAdClick(entity.getAdSource(), entity.getReqId(), null);
                }
            }

            @Override
            public void onAdClosed(BaseAdEntity<ISspSelfRenderEntity> entity) {
            }

            @Override
            public void onExtraEvent(int eventID, Object... extraInfo) {
            }
        });

        ViewGroup container = adEntity.getSpecialAdContainer(activity);
        // Detached first because addView throws IllegalStateException when the view still has a
        // parent, for example from an earlier render.
        ViewUtil.removeViewFromParent(container);
        // The row is full width at banner_height, and the outer frame wraps its content, so
        // mAdView ends up the same height.
        container.addView(rl, new FrameLayout.LayoutParams(-1, banner_height));
        mSpecialAdContainer = container;
        mAdView = new FrameLayout(activity);
        mAdView.addView(container, new FrameLayout.LayoutParams(-1, -2));
        return mAdView;
    }

    private TextView newLine(Context context, int id, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    private RelativeLayout.LayoutParams textLp(int rightOf, int leftOf, int margin) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        lp.addRule(RelativeLayout.RIGHT_OF, rightOf);
        lp.addRule(RelativeLayout.LEFT_OF, leftOf);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        return lp;
    }

    /**
     * Keeps three copies of the CTR state in step: the view's visibility, the entity's flag and
     * the strategy's. Before any render, when the view is null, it does nothing at all.
     */
    private void setCTRViewVisible(boolean visible) {
        if (ctrPlaceView == null) {
            return;
        }
        ctrPlaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mAdEntity != null) {
            mAdEntity.setCTRViewShowStatus(visible);
        }
        if (bottomBannerStrategy != null) {
            bottomBannerStrategy.changeCtrViewStatus(visible);
        }
    }

    private void closeAd() {
        LOG.V(TAG, "BottomBannerAdRender#closeAd()   底通关闭点击");
        // Only hides the view. The entity stays alive until onDestroy, and the dismiss event
        // carries an empty cache id.
        com.torbedor.utils.ViewUtil.goneView(mAdView);
        if (wrAdRenderListener != null && wrAdRenderListener.get() != null) {
            wrAdRenderListener.get().onAdDismissed(mAdEntity != null ? mAdEntity.getAdSource() : "", "", null);
        }
    }

    /**
     * The host's "ctr_click" action: a click on the CTR layer while it is shown.
     */
    public void performClickCTR() {
        // Does nothing while the overlay is hidden or before any render, so the host action never
        // clicks a hidden view.
        if (isShowCTRView()) {
            ctrPlaceView.performClick();
        }
    }

    @Override
    public boolean isShowCTRView() {
        return ctrPlaceView != null && ctrPlaceView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void registerAdViewBeforeAddView(Context context) {
        if (mAdEntity != null && mAdEntity.getAd() != null) {
            // The context must be an Activity or the cast throws ClassCastException. Nothing
            // happens before renderReal has set an entity that holds an ad.
            mAdEntity.registerAdViewBeforeAddView((Activity) context, mSpecialAdContainer, clickViewList, creativeViewList);
        }
    }

    @Override
    public void onAdShow(Activity activity) {
        // Only the first show sets the CTR layer and registers the views.
        if (mAdHasShow || mAdEntity == null) {
            return;
        }
        mAdHasShow = true;
        setCTRViewVisible(mAdEntity.isShowCTR());
        // Entities that register before the view is added were handled by
        // registerAdViewBeforeAddView, so they are skipped here to avoid a second registration.
        if (!mAdEntity.isRegisterAdBeforeAddView()) {
            mAdEntity.registerViewForInteraction(activity, mSpecialAdContainer, clickViewList, creativeViewList);
        }
    }

    @Override
    public void onVideoResume() {
        if (mAdEntity != null) {
            // Video hooks go straight to the entity, and do nothing before the first render.
            mAdEntity.onVideoResume();
        }
    }

    @Override
    public void onVideoPause() {
        if (mAdEntity != null) {
            mAdEntity.onVideoPause();
        }
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public BaseAdEntity<ISspSelfRenderEntity> getAdEntity() {
        return mAdEntity;
    }

    @Override
    public void onDestroy() {
        if (mAdEntity != null) {
            // Destroys the entity and hides the view, but leaves the view attached to its parent
            // and keeps both references.
            mAdEntity.onDestroy();
        }
        com.torbedor.utils.ViewUtil.goneView(mAdView);
    }
}
