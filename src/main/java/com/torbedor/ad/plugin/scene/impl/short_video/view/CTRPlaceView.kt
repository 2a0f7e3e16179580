/*
 * A transparent view that reports one touch per gesture to its listener. It reports on DOWN
 * normally, or on UP inside a ViewPager. Every event still goes on to View's own handling, so a
 * click listener set on it fires as usual.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.torbedor.utils.LOG

/**
 * CTR 点击占位层：透明地盖在广告上，作为广告的点击 view 注册给 SDK；被点中时先回调 listener，
 * 点击本身交给 SDK 设的点击监听。在 ViewPager 里只有抬手算点中，滑动翻页时 pager 取消这次触摸。
 */
class CTRPlaceView(context: Context) : View(context) {

    fun interface OnCTRTouchListener {
        fun onCTRTouch()
    }

    private var listener: OnCTRTouchListener? = null
    private var isSigmob = false
    private var inViewpager = false
    private var logTag = "CTRPlaceView"

    fun setListener(listener: OnCTRTouchListener?) {
        this.listener = listener
    }

    fun setIsSigmob(isSigmob: Boolean) {
        this.isSigmob = isSigmob
    }

    fun setInViewpager(inViewpager: Boolean) {
        this.inViewpager = inViewpager
    }

    fun setTAG(tag: String) {
        logTag = tag
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Inside a pager only UP counts. UP arrives only if View accepted the DOWN, which it does
        // once the view is clickable, for example after a click listener is set.
        val touchAction = if (inViewpager) MotionEvent.ACTION_UP else MotionEvent.ACTION_DOWN
        if (event.actionMasked == touchAction) {
            LOG.I(logTag, "CTRPlaceView touch, sigmob: $isSigmob")
            listener?.onCTRTouch()
        }
        return super.onTouchEvent(event)
    }
}
