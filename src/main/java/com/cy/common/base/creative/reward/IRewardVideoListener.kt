package com.cy.common.base.creative.reward

/**
 * What a shown reward ad tells.
 */
interface IRewardVideoListener {
    fun onAdShow()

    fun onAdClick()

    fun onVideoComplete()

    fun onVideoError(errorCode: Int, message: String?)

    fun onVideoClose()

    /** the reward is earned; map holds the SDK's reward details */
    fun onRewardVerify(map: Map<String, *>)

    /** a self-render reward ad shows its "click for the reward" tip */
    fun onVideoRewardFloatTips()
}
