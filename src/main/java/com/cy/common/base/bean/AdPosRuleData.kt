package com.cy.common.base.bean

/**
 * One schedule: which SDK (source) serves it, under which code id (pid), its priority (a lower
 * number is asked first) and its ad types.
 */
data class AdPosRuleData(
    val id: Int = 0,
    val source: String = "",
    val pid: String = "",
    val priority: Int = 0,
    val adType: String? = null,
    val mixAdType: String? = null,
    val bidding: Boolean = false
)
