package com.cy.common.base.bean

/**
 * A group of schedules of a position, with the URL its reports go to (its macros, such as
 * __FLOW_UUID__ and __CLICK_TYPE__, are filled per report).
 */
data class AdPosRule(
    val gUrlV3: String? = null,
    val strategies: List<AdPosRuleData>? = null
)
