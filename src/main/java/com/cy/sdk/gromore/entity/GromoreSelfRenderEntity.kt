/*
 * Wraps a native LGAd as an ISelfRenderEntity so host layouts can draw it. Text, image and size
 * properties read straight from LGAd, and values this SDK does not supply are fixed to null or
 * false. registerViewForInteraction hands the host's views to LGAd and turns its show and click
 * callbacks into ISelfRenderInteractionListener events, marking exposure on show. The class is
 * open so the reward render entity can reuse all of this.
 */
package com.cy.sdk.gromore.entity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cy.common.base.creative.AbsAdEntity
import com.cy.common.base.creative.reward.IVideoAdListener
import com.cy.common.base.creative.selfrender.ISelfRenderEntity
import com.cy.common.base.creative.selfrender.ISelfRenderInteractionListener
import com.cy.common.base.creative.selfrender.ISelfRenderViewBinder
import com.cy.common.base.load.fetcher.FetcherLoadParam
import com.ss.union.game.sdk.ad.LGAd

/**
 * A GroMore self-render (native) ad.
 */
open class GromoreSelfRenderEntity(param: FetcherLoadParam, protected val lgAd: LGAd) :
    AbsAdEntity(param, lgAd.price, lgAd.requestId), ISelfRenderEntity {
    /**
     * Codes returned by imageMode: one for a still image, and two for video, split by orientation.
     */
    companion object {
        const val IMAGE_MODE_IMAGE = 100
        const val IMAGE_MODE_VIDEO_HORIZONTAL = 102
        const val IMAGE_MODE_VIDEO_VERTICAL = 103
    }

    /**
     * Created on the first getSDKViewGroup call and reused after that, so every caller gets the
     * same FrameLayout.
     */
    private var sdkViewGroup: ViewGroup? = null

    override val title: String
        get() = lgAd.title
    override val desc: String
        get() = lgAd.desc
    override val creativeText: String? = null
    override val selfRenderBtnText: String? = null
    override val imageUrl: String
        get() = lgAd.imageUrl
    override val imageUrlList: List<String>
        get() = listOf(lgAd.imageUrl).filter { it.isNotEmpty() }
    override val imageMode: Int
        get() = when {
            !lgAd.video -> IMAGE_MODE_IMAGE
            isVerticalAd -> IMAGE_MODE_VIDEO_VERTICAL
            else -> IMAGE_MODE_VIDEO_HORIZONTAL
        }
    override val adLogo: Int? = null
    override val logoUrl: String? = null
    override val iconUrl: String
        get() = lgAd.iconUrl
    override val width: Int
        get() = lgAd.width
    override val height: Int
        get() = lgAd.height
    override val liveAdData: Any? = null
    override val isDownLoadAd: Boolean = false
    override val isVideoAd: Boolean
        get() = lgAd.video
    override val isVerticalAd: Boolean
        get() = lgAd.height > lgAd.width
    /**
     * Fixed false, so renders that follow this flag register views only after adding them to the
     * tree.
     */
    override val isRegisterAdBeforeAddView: Boolean = false
    /**
     * Starts muted.
     */
    override var isSoundMute: Boolean = true
    override var viewBinder: ISelfRenderViewBinder? = null

    override fun getSDKViewGroup(context: Context): ViewGroup =
        sdkViewGroup ?: FrameLayout(context).also { sdkViewGroup = it }

    override fun getVideoView(context: Context?): View? =
        if (lgAd.video && context != null) lgAd.getVideoView(context) else null

    override fun getShakeView(context: Context, width: Int, height: Int): View? = null

    override fun registerViewForInteraction(
        activity: Activity,
        container: ViewGroup,
        clickViews: List<View?>,
        creativeViewList: List<View?>?,
        listener: ISelfRenderInteractionListener?,
        videoListener: IVideoAdListener<ISelfRenderEntity>?
    ) {
        val ad = this
        // Null entries are dropped and a missing creative list becomes empty, so LGAd always
        // receives non-null List<View> values.
        lgAd.registerViewForInteraction(container, clickViews.filterNotNull(), creativeViewList.orEmpty().filterNotNull(),
            object : LGAd.NativeListener {
                override fun onShow() {
                    // Exposure is marked before the listener hears of the show.
                    markExposed()
                    listener?.onAdShow(ad)
                }

                override fun onClick(view: View) {
                    listener?.onAdClick(view, ad)
                }

                override fun onCreativeClick(view: View) {
                    listener?.onAdCreativeClick(view, ad)
                }
            })
    }

    // GroMore's stand-in plays no video, so there is nothing to pause or resume
    override fun onResume() {}

    override fun onPause() {}

    override fun onVideoResume() {}

    override fun onVideoPause() {}

    override fun onCallExpose(extra: Bundle?) {
        // The host's expose call only marks exposure here. Subclasses add their own reports after
        // calling super.
        markExposed()
    }

    override fun onDestroy() {
        // Releases the LGAd that every getter above reads from.
        lgAd.destroy()
    }
}
