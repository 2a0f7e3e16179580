package com.cy.common.base.constant

/**
 * The ad SDKs by the source name a schedule gives.
 */
enum class SDK(val source: String) {
    GROMORE("gromoreSDK"),
    GDT("gdtSDK"),
    BD("baiduSDK")
}
