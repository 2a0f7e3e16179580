/*
 * Adapts the Gromore SDK to the shared ISDKProvider contract. init delegates to GromoreSDKInit
 * with this provider's SDK name. Each getter picks a Gromore fetcher class for the given
 * FetcherLoadParam, or returns null when Gromore has no fetcher for that kind of load.
 * Template-render ads have no fetcher, so the template getter always returns null and the mixture
 * getter serves only self-render loads. Each call creates a new fetcher bound to the passed
 * loadParam.
 */
package com.cy.sdk.gromore.provider

import android.content.Context
import com.cy.common.base.constant.RewardVideoType
import com.cy.common.base.constant.SDK
import com.cy.common.base.constant.SplashAdType
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.creative.selfrender.ISelfRenderEntity
import com.cy.common.base.creative.templaterender.ITemplateRenderEntity
import com.cy.common.base.init.CYInitConfig
import com.cy.common.base.load.fetcher.FetcherLoadParam
import com.cy.common.base.load.fetcher.IAdFetcher
import com.cy.common.base.sdk.ISDKProvider
import com.cy.library.logger.ADLog
import com.cy.sdk.gromore.fetcher.GromoreSelfRenderFetcher
import com.cy.sdk.gromore.fetcher.GromoreSplashFetcher
import com.cy.sdk.gromore.fetcher.rewardvideo.GromoreRewardInterstitialFetcher
import com.cy.sdk.gromore.fetcher.rewardvideo.GromoreRewardRenderFetcher
import com.cy.sdk.gromore.fetcher.rewardvideo.GromoreRewardVideoFetcher
import com.cy.sdk.gromore.init.GromoreSDKInit

/**
 *  Gromore
 */
class GromoreProvider() : ISDKProvider {
    companion object {
        const val TAG = "GromoreProvider"
    }

    init {
        ADLog.i(TAG, "init")
    }

    /**
     * Read from the SDK enum on every access and also passed as the source string to
     * GromoreSDKInit.
     */
    override val SDKName: String
        get() = SDK.GROMORE.source

    override fun init(context: Context, initConfig: CYInitConfig) {
        GromoreSDKInit.init(SDKName, context, initConfig)
    }

    override fun getSelfRenderFetcher(loadParam: FetcherLoadParam): IAdFetcher<List<ISelfRenderEntity>> =
        GromoreSelfRenderFetcher(loadParam)

    override fun getTemplateRenderFetcher(loadParam: FetcherLoadParam): IAdFetcher<List<ITemplateRenderEntity>>? =
        null

    /**
     * Mixed loads reuse the self-render fetcher; a template-render load gets null, which matches
     * getTemplateRenderFetcher.
     */
    override fun getMixtureRenderFetcher(loadParam: FetcherLoadParam): IAdFetcher<List<IAdEntity>>? =
        if (loadParam.isTemplateRenderAd) {
            null
        } else {
            getSelfRenderFetcher(loadParam)
        }

    /**
     * Only ad types that SplashAdType recognises as splash get a fetcher; every other type gets
     * null.
     */
    override fun getSplashFetcher(loadParam: FetcherLoadParam): IAdFetcher<List<IAdEntity>>? =
        if (SplashAdType.isSplash(loadParam.adType)) {
            GromoreSplashFetcher(loadParam)
        } else {
            null
        }


    override fun getRewardVideoFetcher(
        mixAdType: String?,
        loadParam: FetcherLoadParam
    ): IAdFetcher<List<IRewardEntity>> {
        // Checked in order, with the interstitial-style check first, so a type matching both
        // checks gets the interstitial fetcher. Any mixAdType that matches neither check falls
        // back to the plain reward video fetcher.
        return if(RewardVideoType.isInsertType(mixAdType)){
            GromoreRewardInterstitialFetcher(loadParam)
        }else if (RewardVideoType.isSelfRenderType(mixAdType)){
            GromoreRewardRenderFetcher(loadParam)
        }else{
            GromoreRewardVideoFetcher(loadParam)
        }
    }

    override val SDKVersion: String
        get() = "1042"
}
