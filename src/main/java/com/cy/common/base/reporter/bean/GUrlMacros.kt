package com.cy.common.base.reporter.bean

import com.google.gson.annotations.SerializedName

/**
 * Values for the macros of a report URL (gUrlV3), keyed by the macro they replace.
 */
data class GUrlMacros(
    @field:SerializedName("__FLOW_UUID__") val flowUuid: String? = null,
    @field:SerializedName("__CLICK_TYPE__") val clickType: String? = null
)
