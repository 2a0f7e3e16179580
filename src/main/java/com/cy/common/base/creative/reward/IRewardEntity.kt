package com.cy.common.base.creative.reward

import android.app.Activity
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.render.IRewardSelfAdRender

/**
 * A reward ad.
 */
interface IRewardEntity : IAdEntity {
    /** how the reward was earned (REWARD_ACT_*), null until it was */
    val rewardActType: Int?

    /**
     * Shows the ad over activity; listener hears show, click, reward verify, completion and
     * close. A self-render reward ad is drawn by render, or by a RewardSelfAdRender when null.
     */
    fun showAd(activity: Activity, listener: IRewardVideoListener?, render: IRewardSelfAdRender?)

    companion object {
        /** watched for the reward time */
        const val REWARD_ACT_DURATION = 1

        /** clicked for the reward */
        const val REWARD_ACT_CLICK = 2
    }
}
