/*
 * Thin wrappers over android.util.Log, one per level, that Java can call as static methods.
 */
package com.cy.library.logger

import android.util.Log

/**
 * The SDK's log: every line goes to android.util.Log under its tag.
 */
object ADLog {

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        // A null message is logged as an empty string.
        Log.d(tag, msg.orEmpty())
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg.orEmpty())
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag, msg.orEmpty())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg.orEmpty())
    }
}
