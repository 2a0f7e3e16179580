/*
 * Turns a native LGAd into a reward ad by handing it to a reward render, the caller's or a default
 * RewardSelfAdRender. The render reports interactions through ISelfRendRWAdInteractionListener,
 * and each one goes on to both RewardReporter and the caller's IRewardVideoListener. Both reward
 * paths go through verify, which records the reason in rewardActType before reporting. Exposure
 * arrives through onCallExpose, which keeps the parent's marking and adds the reward exposure
 * report.
 */
package com.cy.sdk.gromore.entity

import android.app.Activity
import android.os.Bundle
import com.cy.common.base.constant.Error
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.creative.reward.IRewardVideoListener
import com.cy.common.base.creative.reward.render.IRewardSelfAdRender
import com.cy.common.base.creative.reward.render.RewardSelfAdRender
import com.cy.common.base.load.fetcher.FetcherLoadParam
import com.cy.common.event.reward.RewardReporter
import com.ss.union.game.sdk.ad.LGAd

/**
 * A GroMore self-render ad shown as a reward ad: the reward comes after the render's countdown,
 * or with a click before it.
 */
class GromoreRewardRenderEntity(param: FetcherLoadParam, lgAd: LGAd) : GromoreSelfRenderEntity(param, lgAd), IRewardEntity {

    /**
     * Null until a reward is granted. After that it holds REWARD_ACT_CLICK or REWARD_ACT_DURATION,
     * whichever verify ran last.
     */
    override var rewardActType: Int? = null
        private set

    override fun showAd(activity: Activity, listener: IRewardVideoListener?, render: IRewardSelfAdRender?) {
        val ad = this
        val shown = (render ?: RewardSelfAdRender()).showAd(activity, this,
            object : IRewardSelfAdRender.ISelfRendRWAdInteractionListener {
                override fun addToViewTree(tag: String?) {}

                override fun onAdShow() {
                    listener?.onAdShow()
                }

                override fun onAdClick(hasExposeReward: Boolean) {
                    RewardReporter.reportRewardClick(ad)
                    listener?.onAdClick()
                    // A click grants the reward only when the render passes hasExposeReward as
                    // false. Otherwise the click is only reported.
                    if (!hasExposeReward) {
                        verify(IRewardEntity.REWARD_ACT_CLICK, listener)
                    }
                }

                override fun onAdClose() {
                    RewardReporter.reportVideoClose(ad)
                    listener?.onVideoClose()
                }

                override fun rewardFloatTips() {
                    listener?.onVideoRewardFloatTips()
                }

                // The reward is recorded first, so listeners get onRewardVerify before
                // onVideoComplete.
                override fun exposeDurationRewardVerify() {
                    verify(IRewardEntity.REWARD_ACT_DURATION, listener)
                    listener?.onVideoComplete()
                }
            })
        // A render failure goes only to the listener; no reporter event is sent for it.
        if (!shown) {
            listener?.onVideoError(Error.CODE_RENDER_FAIL.toInt(), "the reward ad could not be shown")
        }
    }

    private fun verify(actType: Int, listener: IRewardVideoListener?) {
        rewardActType = actType
        RewardReporter.reportVideoReward(this)
        // The map carries the same code that was just stored in rewardActType.
        listener?.onRewardVerify(mapOf("rewardActType" to actType))
    }

    override fun onCallExpose(extra: Bundle?) {
        // Super runs first so the entity is marked exposed before the reward exposure report.
        super.onCallExpose(extra)
        RewardReporter.reportRewardExpose(this)
    }
}
