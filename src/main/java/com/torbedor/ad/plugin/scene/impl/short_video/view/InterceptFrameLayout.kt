/*
 * From each press on, stops the ancestors from intercepting the touch, so taps reach the child.
 * Once the finger moves vertically beyond the touch slop, the parent may take the gesture again.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.view

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 模板广告的根容器：按下时拦住外层（播放页的 ViewPager）对触摸的拦截，让点击落到 SDK 的模板 view 上；
 * 竖向滑动超过 touch slop 后放开，外层仍可翻页。
 */
class InterceptFrameLayout(context: Context) : FrameLayout(context) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Only vertical travel counts. With a 24 px slop, a 30 px drag up or down frees the
            // parent, while a horizontal drag of any length keeps it blocked.
            MotionEvent.ACTION_MOVE -> if (abs(ev.y - downY) > touchSlop) {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
