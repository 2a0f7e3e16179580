/*
 * Holds an ad load failure as a code and a message, both mutable and both defaulting to "default".
 */
package com.torbedor.ad.plugin.base.sdk.listener

class LoadError(var code: String = "default", var message: String = "default")
