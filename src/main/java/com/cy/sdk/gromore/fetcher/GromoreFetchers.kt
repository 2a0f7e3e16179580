/*
 * Loads ads through LGAdManager's mediation service and turns each LGAd into an entity with the
 * create function. The subclasses only choose that function. load stamps the request time on the
 * shared FetcherLoadParam, and every entity is built with that same param.
 */
package com.cy.sdk.gromore.fetcher

import com.cy.common.base.constant.Error
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.selfrender.ISelfRenderEntity
import com.cy.common.base.load.fetcher.FetcherLoadParam
import com.cy.common.base.load.fetcher.IAdFetcher
import com.cy.sdk.gromore.entity.GromoreSelfRenderEntity
import com.cy.sdk.gromore.entity.GromoreSplashEntity
import com.ss.union.game.sdk.ad.LGAd
import com.ss.union.game.sdk.ad.LGAdManager
import com.ss.union.game.sdk.ad.LGMediationAdService

/**
 * Asks GroMore for the schedule's ads (loadCount of its code id) and wraps each in an entity
 * (create); GroMore's failure, no fill included, is the fetcher's.
 */
open class GromoreFetcher<E>(
    private val loadParam: FetcherLoadParam,
    private val create: (FetcherLoadParam, LGAd) -> E
) : IAdFetcher<List<E>> {

    override fun load(onFetched: (List<E>) -> Unit, onFail: (Error) -> Unit) {
        // Set before the request, so it marks when loading started; a repeated load overwrites it.
        loadParam.requestTime = System.currentTimeMillis()
        LGAdManager.getMediationAdService().loadAd(loadParam.codeId, loadParam.loadCount,
            object : LGMediationAdService.LoadListener {
                override fun onAdLoaded(ads: List<LGAd>) {
                    // All ads arrive at once. An empty list from the SDK reaches onFetched as an
                    // empty list, not as a failure.
                    onFetched(ads.map { create(loadParam, it) })
                }

                override fun onError(code: Int, message: String?) {
                    // The SDK's int code becomes the Error's string code, so -1 becomes "-1". A
                    // null message becomes an empty string.
                    onFail(Error(code.toString(), message.orEmpty()))
                }
            })
    }
}

class GromoreSelfRenderFetcher(loadParam: FetcherLoadParam) :
    GromoreFetcher<ISelfRenderEntity>(loadParam, ::GromoreSelfRenderEntity)

class GromoreSplashFetcher(loadParam: FetcherLoadParam) :
    GromoreFetcher<IAdEntity>(loadParam, ::GromoreSplashEntity)
