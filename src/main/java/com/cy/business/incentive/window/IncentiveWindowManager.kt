/*
 * Runs on each activity resume and acts only on activities whose class name is in
 * RewardVideoActivities.sRewardActivities. For those, it wraps the window's current callback in a
 * WindowCallback on the first resume and then notifies IncentiveDispatcherManager. Other
 * activities are only logged.
 */
package com.cy.business.incentive.window

import android.app.Activity
import androidx.appcompat.view.internal.WindowCallback
import com.cy.business.incentive.dispatcher.IncentiveDispatcherManager
import com.cy.business.incentive.reward.video.RewardVideoActivities
import com.cy.library.logger.ADLog
import com.torbedor.safe.stringobfu.StringObfu

/**
 * 激励window的管理
 */
class IncentiveWindowManager private constructor() {

    companion object {

        const val TAG = "Incentive-WindowManager"

        /**
         * 打印log
         */
        private fun log(msg: String) {
            ADLog.i(TAG, msg)
        }

        fun handleActivityResumed(activity: Activity) {
            log(StringObfu.obfu("handleActivityResumed,  activity:") + activity)
            val className = activity.componentName.className
            //是否是奖励页面
            if (RewardVideoActivities.sRewardActivities.contains(className)) {
                log(StringObfu.obfu("onActivityResumed is RewardActivity"))
                val window = activity.window
                val originCallback = window.callback
                log(StringObfu.obfu("originCallback:") + originCallback)
                //window是否设置了我们自定义的Callback
                if (originCallback !is WindowCallback) {
                    //没有自定义过
                    val customCallback = WindowCallback(originCallback)
                    window.callback = customCallback
                    log("setCallback:" + window.callback)
                } else {
                    log(StringObfu.obfu("handleActivityResumed RewardActivity 非首次打开本页面"))
                }
                // The dispatcher is notified on every resume of a reward page, including repeat
                // resumes where no callback was installed.
                IncentiveDispatcherManager.onActivityResume(activity)
            } else {
                log(StringObfu.obfu("handleActivityResumed not RewardActivity"))
            }
        }
    }

}
