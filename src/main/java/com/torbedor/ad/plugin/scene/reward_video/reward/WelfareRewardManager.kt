/*
 * Base class for welfare-page reward ads. showAd takes an ad from the cache or the network, shows
 * the first one, and asks RewardFetcher for the reward once the ad verifies. Each stage is
 * reported to the host Callback as a Bundle whose REWARD_ACTION names it. preLoadOnColdLaunch only
 * fills the cache, and subclasses supply just the log tag.
 */
package com.torbedor.ad.plugin.scene.reward_video.reward

import android.app.Activity
import android.os.Bundle
import com.cy.common.base.constant.Error
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.creative.reward.IRewardVideoListener
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.load.FlowLoadParam
import com.cy.common.base.load.IAdLoadListener
import com.cy.common.base.load.LoadMode
import com.torbedor.ad.api.Callback
import com.torbedor.ad.plugin.base.util.checkValue
import com.torbedor.ad.plugin.scene.reward_video.RewardVideoManager
import com.torbedor.ad.plugin.scene.reward_video.bean.RewardGiftBean
import com.torbedor.ad.plugin.scene.reward_video.preload.PreLoadManager
import com.torbedor.shortplay.ad.reward.bean.RewardParams
import com.torbedor.utils.LOG
import com.torbedor.utils.ToastUtil

/**
 * Loads, shows and rewards the reward ad of a welfare-page position (requested and shown at
 * adPos) the way RewardVideoManager does for its positions: the callback hears the show, the
 * watch result and the finish with the reward's callback data; the reward is asked for the task
 * ids of the page's params once the ad verifies it.
 */
abstract class WelfareRewardManager(protected val adPos: String, private val callback: Callback) {

    protected abstract val tag: String

    fun showAd(activity: Activity, params: Bundle) {
        val rewardParams = RewardParams.create(
            checkValue(params.getString("actionId")),
            checkValue(params.getString("taskId")),
            checkValue(params.getString("subTaskId"))
        )
        // Reported before the load, so the click counts even when no ad comes.
        CYAdSDK.reportVideoEntranceClick(adPos, params)
        load(activity, LoadMode.GetCacheOrLoadToCacheTryReturn, params.getString("enterPos")) { ads ->
            val ad = ads?.firstOrNull()
            // No ad, a failed load or a closing activity all end the flow at once, with a FINISH
            // flagged NO_VIDEO and no success flag.
            if (ad == null || activity.isFinishing || activity.isDestroyed) {
                ToastUtil.showShort("当前暂无视频可播，请稍后再试")
                reply(RewardVideoManager.REWARD_VIDEO_FINISH) { putBoolean(RewardVideoManager.REWARD_VIDEO_NO_VIDEO, true) }
            } else {
                show(activity, ad, rewardParams)
            }
        }
    }

    /** fills the SDK cache of adPos; on a cold launch only where the strategy turns preloads on */
    fun preLoadOnColdLaunch(activity: Activity, isColdLaunch: Boolean) {
        // A warm launch always preloads; a cold one preloads only when the position's cache
        // strategy allows it.
        if (isColdLaunch && !PreLoadManager.isSupportColdLaunchPreLoadVideo(adPos)) {
            return
        }
        load(activity, LoadMode.LoadToCache, null) { LOG.I(tag, "preload $adPos: ${it?.size ?: "failed"}") }
    }

    private fun load(activity: Activity, mode: LoadMode, enterPos: String?, done: (List<IRewardEntity>?) -> Unit) {
        val param = FlowLoadParam.Builder(mode)
            .setContext(activity)
            .setRequestPos(adPos)
            .setExposePos(adPos)
            .setEnterPos(enterPos)
            .setLoadRewardSp(false)
            .build()
        CYAdSDK.loadRewardAd(param, object : IAdLoadListener<List<IRewardEntity>> {
            // The list goes on unchanged; callers take its first entry or its size.
            override fun onAdFetched(adList: List<IRewardEntity>) = done(adList)

            override fun onFail(error: Error) {
                LOG.E(tag, "load $adPos failed: ${error.code} ${error.message}")
                // null stands for a failed load in every caller.
                done(null)
            }
        })
    }

    /**
     * The finish goes out once the ad is closed and any reward request has answered; it tells
     * success when the server granted the reward.
     */
    private fun show(activity: Activity, ad: IRewardEntity, rewardParams: RewardParams) {
        // Shared by the callbacks below. closed is set by the ad's close, requesting spans the
        // reward request, and callbackData holds the server's answer once it granted a gift.
        var closed = false
        var requesting = false
        var callbackData: String? = null
        fun finishIfDone() {
            // Fires at the first moment both conditions hold, so a close that arrives while the
            // request is still open waits for its answer. Success means callbackData != null, so
            // an answer with code 0 but no gifts reports failure.
            if (closed && !requesting) {
                reply(RewardVideoManager.REWARD_VIDEO_FINISH) {
                    putString(RewardVideoManager.REWARD_CALLBACK_DATA, callbackData)
                    putBoolean(RewardVideoManager.REWARD_VIDEO_SUCCESS, callbackData != null)
                }
            }
        }
        ad.showAd(activity, object : IRewardVideoListener {
            override fun onAdShow() = reply(RewardVideoManager.REWARD_VIDEO_ON_SHOW) { putString("adPos", adPos) }

            override fun onRewardVerify(map: Map<String, *>) {
                reply(RewardVideoManager.REWARD_VIDEO_WATCH_SUCCESS) {}
                // Set before the request starts, so a close in the meantime does not finish early.
                requesting = true
                RewardFetcher.requestReward(rewardParams, ad, object : OnRewardListener {
                    override fun onSuccess(rewardList: List<RewardGiftBean>, data: String) {
                        requesting = false
                        // Only the first gift's amount is shown in the toast; an empty list leaves
                        // callbackData null.
                        rewardList.firstOrNull()?.let {
                            callbackData = data
                            ToastUtil.showShort("奖励领取成功，" + it.amount + "金币已到账")
                        }
                        finishIfDone()
                    }

                    override fun onFail(throwable: Throwable?) {
                        requesting = false
                        finishIfDone()
                    }
                })
            }

            override fun onVideoClose() {
                closed = true
                finishIfDone()
            }

            override fun onAdClick() {}

            override fun onVideoComplete() {}

            // An error only logs; the finish still depends on onVideoClose.
            override fun onVideoError(errorCode: Int, message: String?) {
                LOG.E(tag, "show $adPos: $errorCode $message")
            }

            override fun onVideoRewardFloatTips() {}
        }, null)
    }

    private fun reply(action: String, extras: Bundle.() -> Unit) {
        // REWARD_ACTION goes in first and extras then run on the same Bundle, so every reply names
        // its stage.
        callback.onReply(Bundle().apply {
            putString(RewardVideoManager.REWARD_ACTION, action)
            extras()
        })
    }
}
