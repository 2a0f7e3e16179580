/*
 * Extends the ad contract for ads whose views the host app lays out itself. The entity supplies
 * title, description, images, icon, logo and video views, and the app then registers its container
 * and click views together with interaction and video listeners. registerViewForInteraction is
 * always available. isRegisterAdBeforeAddView defaults to false and both
 * registerAdViewBeforeAddView overloads default to doing nothing, so only implementations that
 * override them use that earlier path. onResume, onPause and the video pause and resume calls let
 * the host pass activity and playback state along.
 */
package com.torbedor.ad.plugin.ssp.base.entity

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.torbedor.ad.plugin.ssp.base.listener.ISspSelfRenderInteractionListener
import com.torbedor.ad.plugin.ssp.base.listener.ISspVideoAdListener

interface ISspSelfRenderEntity<T> : ISspAdEntity<T> {

    /**
     * 是否是下载类型的广告
     */
    val isDownLoadAd: Boolean

    /**
     * 是否是视频广告素材
     */
    val isVideoAd: Boolean

    fun getSDKViewGroup(context: Context?): ViewGroup?

    fun getShakeView(context: Context?, width: Int, height: Int): View?

    /**
     * 自渲染的组件-获取标题
     */
    fun getTitle(): String?

    /**
     * 自渲染的组件-获取描述
     */
    fun getDesc(): String?

    /**
     * 自渲染的组件-获取icon
     */
    fun getIconUrl(): String?

    /**
     * 自渲染的组件-获取logo地址
     */
    fun getLogoUrl(): String?

    /**
     * 获取广告logo图标的资源id
     */
    fun getAdLogo(): Int?

    /**
     * 自渲染的组件-获取推广文案
     */
    fun getCreativeText(): String?

    /**
     * 获取广告自渲染按钮的文本信息，例如：点击下载、点击跳转
     */
    fun getSelfRenderBtnText(): String?

    /**
     * 获取广告样式
     */
    fun getAdStyle(): AdStyle?

    /**
     * sdk请求的时候设置的图片模式
     */
    fun getImageMode(): Int

    /**
     * 获取多个图片URL
     */
    fun getImageUrlList(): List<String>?

    /**
     * 获取图片URL
     */
    fun getImageUrl(): String?

    fun getWidth(): Int {
        // Width and height default to 0, which callers receive whenever an implementation reports
        // no size.
        return 0
    }

    fun getHeight(): Int {
        return 0
    }

    /**
     * 获取视频View
     */
    fun getVideoView(context: Context?): View?

    /**
     * 是否需要在添加到容器之前注册View
     */
    fun isRegisterAdBeforeAddView(): Boolean {
        return false
    }

    /**
     * This overload takes the container as T, the same type as the wrapped ad, rather than as a
     * ViewGroup.
     */
    fun registerAdViewBeforeAddView(
        context: Context,
        container: T?,
        clickViews: List<View>) {

    }

    fun registerAdViewBeforeAddView(
            activity: Activity,
            container: ViewGroup,
            clickViews: List<View>,
            creativeViewList: List<View>?,
            listener: ISspSelfRenderInteractionListener?,
            videoListener: ISspVideoAdListener<ISspSelfRenderEntity<*>>?) {

    }

    /**
     * The only registration method without a default body, so every implementation must provide
     * it; every parameter here is nullable.
     */
    fun registerViewForInteraction(
            activity: Activity?,
            container: ViewGroup?,
            clickViews: List<View>?,
            creativeViewList: List<View>?,
            listener: ISspSelfRenderInteractionListener?,
            videoListener: ISspVideoAdListener<ISspSelfRenderEntity<*>>?)

    /**
     * 设置CTRView的显示状态
     * @param isShow
     */
    fun setCTRViewShowStatus(isShow: Boolean) {}

    /**
     * 设置ViewBinder
     * @param viewBinder
     */
    fun setSelfRenderViewBinder(viewBinder: IViewBinder?)

    /**
     * 直接播放视频
     * @param sspVideoAdListener
     */
    fun autoPlayVideo(sspVideoAdListener: ISspVideoAdListener<ISspSelfRenderEntity<*>>?)

    fun onResume()

    fun onPause()

    /**
     * 视频广告暂停
     */
    fun onVideoPause()

    /**
     * 视频广告播放
     */
    fun onVideoResume()

    /**
     * Supplies int ids to setSelfRenderViewBinder: one for the layout and one for each view slot
     * that its getters name.
     */
    interface IViewBinder {
        fun getLayoutId(): Int
        fun getTitleId(): Int
        fun getDescriptionTextId(): Int
        fun getMainImageId(): Int
        fun getIconImageId(): Int
        fun getSourceId(): Int
        fun getCallToActionId(): Int
        fun getLogoLayoutId(): Int
    }
}
