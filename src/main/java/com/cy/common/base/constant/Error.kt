package com.cy.common.base.constant

/**
 * Why a load or an init failed.
 */
data class Error(val code: String, val message: String) {

    companion object {
        const val CODE_NOT_INIT = "1001"
        const val CODE_NO_STRATEGY = "1002"
        const val CODE_NO_FILL = "1003"
        const val CODE_RENDER_FAIL = "1004"
    }
}
