package com.cy.common.base.context

import android.app.Application
import android.content.Context

/**
 * The host's application and the plug-in's context, set by CYAdSDK.init.
 */
object APPContext {
    lateinit var application: Application
    lateinit var pluginContext: Context
}
