/*
 * Builds and drives an author info overlay for the play page. createView inflates the overridable
 * layout, binds the like, collect, header and follow views, makes this object their click
 * listener, sets the starting icons and loads the avatar. Like and collect are local toggles held
 * in isLiked and isCollected that only swap icons. Following runs a shrink, icon swap, grow, pause
 * and fade sequence that leaves the button gone. createView must run first, because every other
 * method works on the fields it fills.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.torbedor.ad.plugin.base.app.config.AppConfigManager
import com.torbedor.ad.plugin.scene.impl.short_video.R
import com.torbedor.ad.plugin.scene.strategy.short_video.ShortVideoSwitch
import com.torbedor.imageloader.ZYImageLoader
import com.torbedor.imageloader.strategy.OnImageListener
import com.torbedor.utils.Util
import com.torbedor.utils.extension.dpToPx
import com.torbedor.utils.extension.gone

/**
 * 播放页面，作者主页信息
 */
open class PlayInfoLayout : View.OnClickListener {
    companion object {
        const val TAG = "PlayInfoLayout"
    }

    /**
     * Stays null until createView runs. onClick, resolveInfoWhenSeek and the two refresh methods
     * check it and do nothing before then.
     */
    protected var root: View? = null
    private var llLike: LinearLayout? = null
    private var llCollect: LinearLayout? = null
    private var ivLike: LottieAnimationView? = null
    private var tvLike: TextView? = null
    private var ivCollect: LottieAnimationView? = null
    private var tvCollect: TextView? = null
    private var flHeader: FrameLayout? = null
    private var ivHeader: ImageView? = null
    private var ivFollow: ImageView? = null

    private var isLiked = false
    private var isCollected = false
    private var position = 0
    fun createView(parent: ViewGroup, url: String): View? {
        root = getLayout(parent)
        llLike = root?.findViewById(R.id.ll_like)
        llCollect = root?.findViewById(R.id.ll_collect)
        ivLike = root?.findViewById(R.id.iv_like)
        tvLike = root?.findViewById(R.id.tv_like)
        tvCollect = root?.findViewById(R.id.tv_collect)
        ivCollect = root?.findViewById(R.id.iv_collect)
        flHeader = root?.findViewById(R.id.fl_header)
        ivHeader = root?.findViewById(R.id.iv_header)
        ivFollow = root?.findViewById(R.id.iv_follow)
        // Registers this object only on the like, collect and follow views.
        setOnClickListener(this)
        initData()
        // On failure the default head drawable from the plugin context is set through post, so the
        // change runs on the view's message queue.
        ZYImageLoader.loadImage(ivHeader, url, null, object : OnImageListener {
            override fun onSuccess(drawable: Drawable) {

            }

            override fun onFail(msg: String) {
                ivHeader?.post {
                    ivHeader?.setImageDrawable(AppConfigManager.pluginContext?.getDrawable(R.drawable.default_head))
                }
            }
        })

        return root
    }

    /**
     * While show is true the three views have no listener and taps do nothing. Passing false
     * restores this object as their listener.
     */
    open fun notifyCTRStatus(show: Boolean) {
        if (show) {
            setOnClickListener(null)
        } else {
            setOnClickListener(this)
        }
    }

    private fun setOnClickListener(l: View.OnClickListener?) {
        llLike?.setOnClickListener(l)
        llCollect?.setOnClickListener(l)
        ivFollow?.setOnClickListener(l)
    }

    /**
     * A subclass may return another layout, but it must still contain the ids looked up in
     * createView. Otherwise the fields stay null and the !! in refreshLikeStatus or
     * refreshCollectStatus throws.
     */
    open fun getLayout(parent: ViewGroup): View {
        return LayoutInflater.from(AppConfigManager.pluginContext).inflate(R.layout.play_info_layout, parent, false)
    }

    private fun initData() {
        refreshFollowStatus()
        refreshLikeStatus()
        refreshCollectStatus()
        // When the head is hidden, 50dp converted to pixels is added to the bottom padding the
        // layout already had.
        if (!ShortVideoSwitch.isShowPlayInfoHead) {
            flHeader?.gone()
            root?.setPadding(
                root!!.paddingLeft, root!!.paddingTop, root!!.paddingRight,
                root!!.paddingBottom + 50.dpToPx().toInt()
            )
        }
    }

    /**
     * Shows or hides like, collect and header together, and leaves the follow button as it is.
     */
    private fun resolveInfoWhenSeek(isShow: Boolean) {
        root ?: return
        if (isShow) {
            llLike?.visibility = View.VISIBLE
            llCollect?.visibility = View.VISIBLE
            flHeader?.visibility = View.VISIBLE
        } else {
            llLike?.visibility = View.GONE
            llCollect?.visibility = View.GONE
            flHeader?.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // Returns early when Util.inQuickClick() is true or when createView has not run yet.
        if (Util.inQuickClick() || root == null) {
            return
        }
        // Views are compared with the stored fields. Each tap flips the flag and then redraws, so
        // the icon always matches isLiked or isCollected.
        if (v == llLike) {
            isLiked = !isLiked
            refreshLikeStatus()
        } else if (v == llCollect) {
            isCollected = !isCollected
            refreshCollectStatus()
        } else if (v == ivHeader) {

        } else if (v == ivFollow) {
            followAuthor()
        }
    }

    private fun followAuthor() {
        // The button stays disabled for the whole sequence, so a second tap cannot restart it. It
        // is enabled again only after the fade has set it GONE.
        ivFollow?.isEnabled = false
        // The animations run in order. From 0 to 150 ms the button shrinks to scale 0, and then
        // the followed icon is set. From 150 to 300 ms it grows back to scale 1. After a 1000 ms
        // wait, it fades to alpha 0 from about 1300 to 1450 ms, and finally it is hidden.
        val scaleYHideAnimator = ObjectAnimator.ofFloat(ivFollow, "scaleY", 0f)
        val scaleXHideAnimator = ObjectAnimator.ofFloat(ivFollow, "scaleX", 0f)
        scaleYHideAnimator.duration = 150
        scaleXHideAnimator.duration = 150
        scaleYHideAnimator.interpolator = DecelerateInterpolator()
        scaleXHideAnimator.interpolator = DecelerateInterpolator()
        val scaleYShowAnimator = ObjectAnimator.ofFloat(ivFollow, "scaleY", 1f)
        val scaleXShowAnimator = ObjectAnimator.ofFloat(ivFollow, "scaleX", 1f)
        scaleYShowAnimator.duration = 150
        scaleXShowAnimator.duration = 150
        scaleYShowAnimator.interpolator = DecelerateInterpolator()
        scaleXShowAnimator.interpolator = DecelerateInterpolator()

        val alphaAnimator = ObjectAnimator.ofFloat(ivFollow, "alpha", 0f)
        alphaAnimator.duration = 150
        alphaAnimator.interpolator = DecelerateInterpolator()
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ivFollow?.visibility = View.GONE
                ivFollow?.isEnabled = true
            }
        })

        scaleXShowAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ivFollow?.postDelayed({
                    alphaAnimator.start()
                }, 1000L)
            }
        })

        // Only the X animators carry end listeners. X and Y start together with equal duration and
        // interpolator, so the X end also marks the Y end.
        scaleXHideAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ivFollow?.setImageResource(R.drawable.icon_followed)
                scaleYShowAnimator.start()
                scaleXShowAnimator.start()
            }
        })

        scaleYHideAnimator.start()
        scaleXHideAnimator.start()
    }

    /**
     * Restores the unfollowed icon and makes the button visible, which is the starting state that
     * followAuthor moves away from.
     */
    private fun refreshFollowStatus() {
        ivFollow?.setImageResource(R.drawable.follow)
        ivFollow?.visibility = View.VISIBLE
    }

    private fun refreshLikeStatus() {
        if (root == null) {
            return
        }
        if (isLiked) {
            ivLike!!.setImageResource(R.drawable.ad_liked)
        } else {
            ivLike!!.setImageResource(R.drawable.ad_like)
        }
        // The label is set to the same text in both states, so only the icon shows whether the
        // item is liked.
        tvLike!!.text = "喜欢"
    }

    private fun refreshCollectStatus() {
        if (root == null) {
            return
        }
        if (isCollected) {
            ivCollect!!.setImageResource(R.drawable.ad_colleted)
        } else {
            ivCollect!!.setImageResource(R.drawable.ad_collect)
        }
        tvCollect!!.text = "收藏"
    }

    fun tag(): String {
        return "play_info"
    }
}
