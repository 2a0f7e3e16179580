package com.cy.common.base.context

import com.cy.common.base.init.CYCustomController
import com.cy.common.base.init.CYInitConfig

/**
 * The SDK's settings from CYAdSDK.init, and the OAID the host sets.
 */
object SDKContext {
    var initConfig: CYInitConfig? = null

    val isDebug: Boolean
        get() = initConfig?.isDebug == true

    val controller: CYCustomController?
        get() = initConfig?.cyCustomController

    /** set by CYAdSDK.setOaid; before that the controller's */
    var oaid: String? = null
        get() = field ?: controller?.getOaid()
}
