package com.cy.common.base.creative.reward

import com.cy.common.base.creative.IAdEntity

/**
 * A reward ad.
 */
interface IRewardEntity : IAdEntity {
    /** how the reward was earned, null until it was */
    val rewardActType: Int?
}
