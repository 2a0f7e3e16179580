/*
 * Defines the abstract ad entity that business code holds for each loaded ad. Subclasses supply
 * the ad object, position, style, source, price and CTR flag. This base gives empty defaults for
 * the creative fields and no-op defaults for the lifecycle and registration hooks. The event
 * listener and the video listener are stored here for subclasses to call back into.
 * renderAdLogo2View draws the source logo from whichever of bitmap, resource id or URL the
 * subclass provides.
 */
package com.torbedor.ad.plugin.base.entity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torbedor.ad.plugin.base.R;
import com.torbedor.ad.plugin.base.app.config.AppConfigManager;
import com.torbedor.ad.plugin.ssp.base.entity.AdStyle;
import com.torbedor.imageloader.ZYImageLoader;

import java.util.List;

/**
 * 规定一些方法，这些接口为了给实例化出来的广告动态绑定，设置参数之用
 */
public abstract class BaseAdEntity<T> {
    /**
     * Backing field for the CTR flag; setShowCTR and isShowCTR are abstract here, so only
     * subclasses decide how it is read and written.
     */
    protected boolean mShowCtr;
    /**
     * 模板广告
     */
    public boolean isTemplateAd;

    /**
     * Both listeners stay null until their setters are called, so any subclass that fires them has
     * to null-check first.
     */
    protected AdEventListener mAdEventListener;
    protected VideoAdListener mVideoAdListener;

    /**
     * Business-side callbacks; each one receives the entity itself so a listener can tell which ad
     * fired it.
     */
    public interface AdEventListener<T> {
        /**
         * 广告已就绪
         * @param adEntity
         */
        void onAdReady(BaseAdEntity<T> adEntity);

        /**
         * 广告展示曝光
         * @param adEntity
         */
        void onAdExpose(BaseAdEntity<T> adEntity);

        /**
         * 广告被点击
         * @param adEntity
         */
        void onAdClick(BaseAdEntity<T> adEntity);

        /**
         * 广告点击关闭按钮
         * @param adEntity
         */
        void onAdClosed(BaseAdEntity<T> adEntity);

        /**
         * 此处为预留回调：代表某个广告事件通过 extra Object... 传参传递回去
         * @param extraEventCode : 事件码
         * @param extra : 传参
         */
        void onExtraEvent(int extraEventCode, Object... extra);
    }

    /**
     * 设置广告事件监听
     *
     * @param adEventListener 需自己实现
     */
    public void setAdEventListener(AdEventListener adEventListener) {
        // Replaces any earlier listener, so only one event listener is active at a time; passing
        // null stops event delivery.
        mAdEventListener = adEventListener;
    }

    public interface VideoAdListener {
        /**
         * 视频广告，开始播放
         */
        void onVideoAdStartPlay();

        /**
         * 视频播放完成后
         */
        void onVideoFinish();
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        // Same single-slot rule as the event listener.
        mVideoAdListener = videoAdListener;
    }

    /**
     * 实例化 ssp 广告对象时，需要一个 ViewGroup 广告容器，
     * 返回广告展示的容器，业务层需要将其添加到自己的容器里面去
     * 比如说 自渲染广告需要一个 ViewGroup 作为自渲染容器的
     * @return 需要被添加到根容器的广告视图 adView
     */
    public ViewGroup getSpecialAdContainer(Context context) {
        // The default makes a new FrameLayout on every call, so repeated calls give distinct
        // containers; subclasses may cache instead.
        return new FrameLayout(context);
    }

    /**
     * 返回自渲染广告遮罩图标应当在左，还是右
     */
    public MaskShowSide getMaskShowSide() {
        // Always LEFT_HOR unless a subclass overrides it.
        return MaskShowSide.LEFT_HOR;
    }

    public enum MaskShowSide {
        LEFT_HOR,
        LEFT_VER,
        RIGHT_HOR,
        RIGHT_VER
    }


    /**
     * 获取广告对象
     *
     * @return 广告对象
     */
    public abstract T getAd();

    /**
     * 获取广告位id
     *
     * @return 广告位id
     */
    public abstract String getAdPos();

    /**
     * 获取广告类型
     *
     * @return 广告类型（开屏，信息流，banner，视频激励等）
     */
    public abstract AdStyle getAdStyle();

    /**
     * 获取广告来源
     *
     * @return 广告来源
     */
    public abstract String getAdSource();

    /**
     * 获取广告类型
     *
     * @return 是否为广点通
     */
    public abstract boolean isGdt();

    /**
     * 获取广告类型
     *
     * @return 是否为百度
     */
    public abstract boolean isBaidu();

    /**
     * 设置是否展示过CTR
     *
     * @param isShowCTR CTR状态
     */
    public abstract void setShowCTR(boolean isShowCTR);

    /**
     * 获取是否展示过CTR
     *
     * @return true需要展示CTR
     */
    public abstract boolean isShowCTR();

    /**
     * 设置CTR按钮当前状态
     */
    public abstract void setCTRViewShowStatus(boolean isShow);

    /**
     * 是否需要在register前主动add view
     */
    public boolean isRegisterAdBeforeAddView(){
        // The default false means callers skip the register-before-add path.
        return false;
    }

    /**
     * 已过期的方法：
     * @param activity  context
     * @param adRoot    根广告容器
     * @param clickView 点击监听事件
     * @param creativeViews 广告内容点击监听事件，实际处理点击跳转后的操作
     */
    @Deprecated
    public void bindView(Activity activity, View adRoot, List<View> clickView, List<View> creativeViews){}

    /**
     * 注册广告交互监听
     * @param activity
     * @param adRoot 根广告容器
     * @param clickView 点击监听事件
     * @param creativeViews 广告内容点击监听事件
     */
    public void registerViewForInteraction(Activity activity, View adRoot, List<View> clickView, List<View> creativeViews){};

    /**
     * 部分广告元素的ssp注册不能在register前主动add view
     */
    public void registerAdViewBeforeAddView(Activity activity, View adRoot, List<View> clickView, List<View> creativeViews){};

    /**
     * 生命周期感知
     */
    public  void onResume(){};
    /**
     * Video and destroy hooks are no-ops by default; subclasses that wrap an SDK object forward
     * them.
     */
    public void onVideoResume(){};
    public void onVideoPause(){};
    public  void onDestroy(){};

    /**
     * 设置对右上角的广告动画进行设置
     * @param maskShowSide
     */
    public void setMaskShowSide(int maskShowSide) {

    }

    /**
     * 获取View是不是视频广告
     */
    public boolean isVideoAd() {
        // By default an ad is not a video, which matches getVideoView returning null.
        return false;
    }

    /**
     * 获取视频View
     *
     * @param activity
     */
    public View getVideoView(Activity activity) {
        return null;
    }

    /**
     * 设置视频广告是否有声
     */
    public abstract void setVideoSoundEnable(boolean enable);

    /**
     * 获取广告描述
     */
    public String getAdDesc() {
        // Creative text fields default to empty strings, not null.
        return "";
    }

    /**
     * 获取广告标题
     */
    public String getAdTitle() {
        return "";
    }

    /**
     * 获取按钮文字
     */
    public String getBtnText() {
        return "";
    }

    /**
     * 获取广告 Img
     */
    public String[] getAdImgUrl() {
        // The default is an empty array; overriding subclasses may return null instead, so callers
        // should handle both.
        return new String[0];
    }

    public String getIconUrl() {
        return "";
    }

    /**
     * 广告来源logo 类型（图标）
     */
    public int getAdLogoRes() {
        // 0 means there is no logo resource; renderAdLogo2View treats 0 as having no logo.
        return 0;
    }

    /**
     * 获取logoUrl
     *
     * @return logoUrl
     */
    public String getAdLogoUrl() {
        return "";
    }

    /**
     * 根据CTR，设置点击类型
     *
     */
    public void setClickTypeByCtr() {

    }

    /**
     * 是否是摇一摇广告
     */
    public boolean isShakeAd() {
        return false;
    }

    /**
     * 获取广告费
     *
     * @return 广告费
     */
    public abstract double getPrice();

    /**
     * 获取广告ID
     */
    public String getReqId() {
        // The default request id is an empty string.
        return "";
    }

    public void setBookId(String bookId) {

    }

    /**
     * Chooses the logo source in priority order: a live bitmap, then a resource id if there is no
     * URL, then the URL. For example, a null bitmap, an empty URL and a resource id of 0 leave the
     * view INVISIBLE.
     */
    public void renderAdLogo2View(Context context, ImageView adLogoView) {
        // Returns with the view untouched when either argument is null.
        if (context == null || adLogoView == null) {
            return;
        }
        Bitmap adLogoBitmap = getAdLogoBitmap();
        // Recycled bitmaps are skipped because Android cannot draw them.
        if (adLogoBitmap != null && !adLogoBitmap.isRecycled()) {
            adLogoView.setVisibility(View.VISIBLE);
            adLogoView.setImageBitmap(adLogoBitmap);
        } else if (TextUtils.isEmpty(getAdLogoUrl())) {
            // With no URL, a nonzero resource id is resolved through the plugin context's
            // resources rather than the context passed in.
            if (getAdLogoRes() != 0) {
                adLogoView.setVisibility(View.VISIBLE);
                adLogoView.setImageDrawable(AppConfigManager.INSTANCE.getPluginContext().getResources().getDrawable(getAdLogoRes()));
            } else {
                // INVISIBLE keeps the logo's layout space, unlike GONE.
                adLogoView.setVisibility(View.INVISIBLE);
            }
        } else {
            adLogoView.setVisibility(View.VISIBLE);
            try {
                // ic_ad_logo_small is passed as the loader's placeholder. If the loader throws,
                // the same drawable is set directly from the plugin context.
                ZYImageLoader.loadImage(adLogoView, getAdLogoUrl(), R.drawable.ic_ad_logo_small);
            } catch (Exception e) {
                adLogoView.setImageDrawable(AppConfigManager.INSTANCE.getPluginContext().getDrawable(R.drawable.ic_ad_logo_small));
            }
        }
    }

    /**
     * The default null sends renderAdLogo2View to the resource or URL branches.
     */
    public Bitmap getAdLogoBitmap() {
        return null;
    }
}
