package com.cy.business.incentive.reward.video

import java.util.concurrent.ConcurrentHashMap

/**
 * Class names of the activities the ad SDKs show their reward ads in; an SDK's provider adds
 * its own.
 */
object RewardVideoActivities {
    @JvmField
    val sRewardActivities: MutableSet<String> = ConcurrentHashMap.newKeySet()
}
