package com.cy.common.base.constant

/**
 * Schedule mix ad types of reward ads: a reward video, an interstitial, or a self-render ad
 * shown as a reward ad.
 */
object RewardVideoType {
    const val VIDEO = "reward_video"
    const val INSERT = "reward_insert"
    const val SELF_RENDER = "reward_self_render"

    fun isInsertType(mixAdType: String?): Boolean = mixAdType == INSERT

    fun isSelfRenderType(mixAdType: String?): Boolean = mixAdType == SELF_RENDER
}
