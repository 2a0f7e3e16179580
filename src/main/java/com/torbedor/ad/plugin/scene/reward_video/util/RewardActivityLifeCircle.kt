/*
 * Watches activity lifecycle events and adds the up-guide view through RewardAdUIFactory. This
 * happens whenever an activity whose class name is listed in
 * RewardVideoActivities.sRewardActivities resumes while the manager's position is in
 * upGuidePositions. The guide goes onto that activity's decor view. The other callbacks either do
 * nothing or only call the default interface implementation.
 */
package com.torbedor.ad.plugin.scene.reward_video.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout

import com.cy.business.incentive.reward.video.RewardVideoActivities
import com.torbedor.ad.plugin.scene.reward_video.RewardVideoManager
import com.torbedor.utils.HandlerUtil

/**
 * activity的生命周期观察者
 */
class RewardActivityLifeCircle(private val manager: RewardVideoManager, activity: Activity) :
    Application.ActivityLifecycleCallbacks {
    /**
     * Positions for which the up-guide is shown; only VIDEO_PLAYER is in the set.
     */
    private val upGuidePositions = mutableSetOf("VIDEO_PLAYER")

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Matching is done on the fully qualified class name of the resumed activity.
        if (activity.componentName.className in RewardVideoActivities.sRewardActivities) {
            if (manager.position in upGuidePositions) {
                //显示上拉引导（不需要管是否已经show过了，只需要在页面恢复的时候检查一下是否应该展示这个view）
                HandlerUtil.getCurrHandler()?.apply {
                    activity.window?.decorView?.apply {
                        // A decor view that is not a FrameLayout gets no guide.
                        if (this is FrameLayout) {
                            RewardAdUIFactory.addUpGuideView(this)
                        }
                    }
                }
            }
        }
    }

    override fun onActivityPrePaused(activity: Activity) {
        super.onActivityPrePaused(activity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPreStarted(activity: Activity) {
        super.onActivityPreStarted(activity)
    }

    override fun onActivityPostStarted(activity: Activity) {
        super.onActivityPostStarted(activity)
    }

    override fun onActivityPreResumed(activity: Activity) {
        super.onActivityPreResumed(activity)
    }

    override fun onActivityPostResumed(activity: Activity) {
        super.onActivityPostResumed(activity)
    }

}
