package com.cy.sdk.gromore.init

import com.cy.common.base.context.SDKContext
import com.ss.union.game.sdk.common.privacyconfig.AdPrivacyConfig

/**
 * The device data GroMore may use, as the host's controller allows.
 */
class AdPrivacyConfigImpl : AdPrivacyConfig {

    /** the OAID the host set, else the controller's */
    override fun getDevOaid(): String = SDKContext.oaid.orEmpty()
}
