package com.cy.common.base.creative.reward.video

import com.cy.common.base.creative.AbsAdEntity
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.load.fetcher.FetcherLoadParam

/**
 * A plain reward video ad.
 */
abstract class BaseRewardVideoEntity(
    param: FetcherLoadParam,
    price: Double,
    sdkRequestId: String?
) : AbsAdEntity(param, price, sdkRequestId), IRewardEntity {

    /** the seconds watched for the reward */
    abstract fun videoRewardTime(): Int?
}
