package com.cy.common.base.reporter.reward.bean

/**
 * The body of a reward report; fields left null are not sent.
 */
data class RewardReportParam(
    val isExpose: Int? = null,
    val isClick: Int? = null,
    val isVideoEndShow: Int? = null,
    val isUserClosed: Int? = null,
    val isVideoReward: Int? = null,
    val isRewardToYou: Int? = null,
    val isRewardToYouFail: Int? = null,
    val isEntranceExpose: Int? = null,
    val isEntranceClick: Int? = null,
    val show: Int? = null,
    val adPrice: Int? = null,
    val playTime: Long? = null,
    val viewTime: Int? = null,
    val bookId: String? = null,
    val scheduleId: Int? = null,
    val uuid: String? = null,
    val adPos: String? = null,
    val exposePos: String? = null,
    val enterPos: String? = null,
    val cpmSdkRequestId: String? = null,
    val clickType: Int? = null,
    val rewardActType: Int? = null,
    val channelUuid: String? = null
)
