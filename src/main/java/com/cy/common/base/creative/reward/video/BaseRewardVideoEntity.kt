package com.cy.common.base.creative.reward.video

import com.cy.common.base.creative.reward.IRewardEntity

/**
 * A plain reward video ad.
 */
abstract class BaseRewardVideoEntity : IRewardEntity {

    /** the seconds watched for the reward */
    abstract fun videoRewardTime(): Int?
}
