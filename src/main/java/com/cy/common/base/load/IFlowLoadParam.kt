/*
 * Describes one load request: the position, how many ads, where they go and the view they go into.
 * It also carries typed extra values by name and slots that the loader fills in when the load
 * starts.
 */
package com.cy.common.base.load

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.cy.common.base.bean.AdPosCfg
import com.cy.common.base.bean.AdPosRule

/**
 * What a load is asked for.
 */
interface IFlowLoadParam {
    /** the position whose strategy and cache the load uses */
    val requestPos: String
    /**
     * How many ads to take from the position's cache for the caller.
     */
    val loadCount: Int
    val loadMode: LoadMode
    val adContainer: ViewGroup?

    /** the position the ads are shown at, when not requestPos */
    val expectExposePos: String?
    val enterPos: String?
    val containerViewWidth: Float?
    val containerViewHeight: Float?
    val context: Activity?
    val gUrl: String?
    val flowUniqueId: String

    fun setExtraParamString(param: String, value: String)

    fun getExtraParamString(param: String): String

    fun getExtraParamInt(param: String): Int

    fun getExtraParamLong(param: String): Long

    fun getExtraParamFloat(param: String): Float

    fun getExtraParamBoolean(param: String): Boolean

    fun getExtraView(param: String): View?

    fun getCsjPrimeRit(): String?

    fun setCsjPrimeRit(csjPrimeRit: String?)

    /** the position's rules, set when the load starts */
    fun getRequestStrategyFlow(): MutableList<AdPosRule>?

    fun setRequestStrategyFlow(requestStrategyFlow: MutableList<AdPosRule>?)

    /**
     * AdFlowLoad sets this to the position's strategy before any schedule is tried.
     */
    fun getAdPosCfg(): AdPosCfg?

    fun setAdPosCfg(adPosCfg: AdPosCfg?)
}
