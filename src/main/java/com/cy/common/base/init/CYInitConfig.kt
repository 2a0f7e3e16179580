/*
 * Holds the SDK's init settings, collected through chained Builder setters and fixed by build().
 * Every value is copied from the builder when the config is made, so later Builder calls never
 * change a config that is already built.
 */
package com.cy.common.base.init

import com.cy.common.base.constant.Server

/**
 * The SDK's settings, made with its Builder.
 */
class CYInitConfig private constructor(builder: Builder) {
    val isDebug: Boolean = builder.isDebug
    val appId: String = builder.appId
    val serverType: Server.Type = builder.serverType
    /** whether init starts the ad SDKs (GroMore) */
    val isInitThirdSDK: Boolean = builder.isInitThirdSDK
    val cyCustomController: CYCustomController? = builder.cyCustomController

    /**
     * Defaults are: not debug, the Release server, third-party SDK init on, and no custom
     * controller. Each setter returns the builder, so calls can be chained.
     */
    class Builder {
        internal var isDebug = false
        internal var appId = ""
        internal var serverType = Server.Type.Release
        internal var isInitThirdSDK = true
        internal var cyCustomController: CYCustomController? = null

        fun debug(debug: Boolean) = apply { isDebug = debug }

        fun setAppId(appId: String) = apply { this.appId = appId }

        fun setServerType(serverType: Server.Type) = apply { this.serverType = serverType }

        fun setIsInitThirdSDK(initThirdSDK: Boolean) = apply { isInitThirdSDK = initThirdSDK }

        fun setCyCustomController(controller: CYCustomController) = apply { cyCustomController = controller }

        fun build() = CYInitConfig(this)
    }
}
