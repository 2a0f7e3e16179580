/*
 * Ties one schedule to the load it belongs to. Its getters read straight through to the schedule
 * and the load param, so they always show the current values.
 */
package com.cy.common.base.load.fetcher

import com.cy.common.base.bean.AdPosRule
import com.cy.common.base.bean.AdPosRuleData
import com.cy.common.base.load.FlowLoadParam
import com.cy.library.util.UniqueID

/**
 * One schedule of a load: the load's param, the rule the schedule is in, and the schedule.
 */
class FetcherLoadParam(
    val flowParam: FlowLoadParam,
    val rule: AdPosRule,
    val schedule: AdPosRuleData
) {
    /**
     * A new id is made for each instance, so each schedule try in each load gets its own.
     */
    val fetcherUniqueId: String = UniqueID.createUniqueID()

    /** when the SDK was asked, in ms; set by the fetcher */
    var requestTime: Long = 0

    val codeId: String
        get() = schedule.pid
    val adSource: String
        get() = schedule.source
    val adType: String?
        get() = schedule.adType
    val mixAdType: String?
        get() = schedule.mixAdType
    val loadCount: Int
        get() = flowParam.loadCount
    /**
     * True only when the schedule's ad type is exactly TEMPLATE_RENDER.
     */
    val isTemplateRenderAd: Boolean
        get() = adType == TEMPLATE_RENDER

    companion object {
        /** the schedule ad type of ads the SDK draws itself */
        const val TEMPLATE_RENDER = "template"
    }
}
