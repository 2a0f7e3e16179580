/*
 * Declares three reward fetchers that differ only in the entity built from each loaded LGAd: a
 * reward video, a self-render ad shown through a reward render, or an interstitial. Each delivers
 * a list of IRewardEntity.
 */
package com.cy.sdk.gromore.fetcher.rewardvideo

import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.load.fetcher.FetcherLoadParam
import com.cy.sdk.gromore.entity.GromoreRewardInterstitialEntity
import com.cy.sdk.gromore.entity.GromoreRewardRenderEntity
import com.cy.sdk.gromore.entity.GromoreRewardVideoEntity
import com.cy.sdk.gromore.fetcher.GromoreFetcher

class GromoreRewardVideoFetcher(loadParam: FetcherLoadParam) :
    GromoreFetcher<IRewardEntity>(loadParam, ::GromoreRewardVideoEntity)

/** self-render ads shown as reward ads */
class GromoreRewardRenderFetcher(loadParam: FetcherLoadParam) :
    GromoreFetcher<IRewardEntity>(loadParam, ::GromoreRewardRenderEntity)

/** interstitials shown as reward ads */
class GromoreRewardInterstitialFetcher(loadParam: FetcherLoadParam) :
    GromoreFetcher<IRewardEntity>(loadParam, ::GromoreRewardInterstitialEntity)
