/*
 * Adapts one ad SDK. init gets the app's CYInitConfig, and each getter returns the fetcher for one
 * kind of ad for a schedule.
 */
package com.cy.common.base.sdk

import android.content.Context
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.creative.selfrender.ISelfRenderEntity
import com.cy.common.base.creative.templaterender.ITemplateRenderEntity
import com.cy.common.base.init.CYInitConfig
import com.cy.common.base.load.fetcher.FetcherLoadParam
import com.cy.common.base.load.fetcher.IAdFetcher

/**
 * An ad SDK the CY SDK loads through, registered under SDKName (a schedule's source). A null
 * fetcher: the SDK serves no such ad for the schedule.
 */
interface ISDKProvider {
    val SDKName: String
    val SDKVersion: String

    fun init(context: Context, initConfig: CYInitConfig)

    /**
     * Self-render and reward video always give a fetcher; the other getters may return null, which
     * makes a load skip the schedule.
     */
    fun getSelfRenderFetcher(loadParam: FetcherLoadParam): IAdFetcher<List<ISelfRenderEntity>>

    fun getTemplateRenderFetcher(loadParam: FetcherLoadParam): IAdFetcher<List<ITemplateRenderEntity>>?

    fun getMixtureRenderFetcher(loadParam: FetcherLoadParam): IAdFetcher<List<IAdEntity>>?

    fun getSplashFetcher(loadParam: FetcherLoadParam): IAdFetcher<List<IAdEntity>>?

    fun getRewardVideoFetcher(mixAdType: String?, loadParam: FetcherLoadParam): IAdFetcher<List<IRewardEntity>>
}
