package com.cy.common.base.creative.selfrender

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.IVideoAdListener

/**
 * An ad whose material the app draws in its own views.
 */
interface ISelfRenderEntity : IAdEntity {
    val title: String?
    val desc: String?
    val creativeText: String?
    val selfRenderBtnText: String?
    val imageUrl: String?
    val imageUrlList: List<String>?

    /** 100: image, 102: horizontal video, 103: vertical video */
    val imageMode: Int

    /** the ad source's logo drawable, null when none */
    val adLogo: Int?
    val logoUrl: String?
    val iconUrl: String?
    val width: Int
    val height: Int
    val liveAdData: Any?
    val isDownLoadAd: Boolean
    val isVideoAd: Boolean
    val isVerticalAd: Boolean

    /** whether registerViewForInteraction goes before the views are added */
    val isRegisterAdBeforeAddView: Boolean
    var isSoundMute: Boolean
    var viewBinder: ISelfRenderViewBinder?

    /** the SDK's own container, which the app's views go into */
    fun getSDKViewGroup(context: Context): ViewGroup

    /** the SDK's video view of a video ad, else null */
    fun getVideoView(context: Context?): View?

    fun getShakeView(context: Context, width: Int, height: Int): View?

    /**
     * Lets the SDK watch the drawn ad: listener hears it shown once container is on screen and
     * clicked on clickViews / creativeViewList.
     */
    fun registerViewForInteraction(
        activity: Activity,
        container: ViewGroup,
        clickViews: List<View?>,
        creativeViewList: List<View?>?,
        listener: ISelfRenderInteractionListener?,
        videoListener: IVideoAdListener<ISelfRenderEntity>?
    )

    fun onResume()

    fun onPause()

    fun onVideoResume()

    fun onVideoPause()

    /** the app showed the ad */
    fun onCallExpose(extra: Bundle?)
}
