/*
 * Receives LGRealNameManager's real-name check result and only logs it.
 */
package com.cy.sdk.gromore.init

import com.cy.library.logger.ADLog
import com.ss.union.game.sdk.core.realname.LGRealNameManager

/**
 * Logs the LG SDK's real-name checks.
 */
class RealNameCallbackImpl : LGRealNameManager.RealNameAuthCallback {
    companion object {
        private const val TAG = "sdk_init_gromore"
    }

    override fun onSuccess(isAdult: Boolean) {
        // Adult status is written to the log only, never stored.
        ADLog.d(TAG, "[Gromore][realName] success, adult:$isAdult")
    }

    override fun onFail(code: Int, message: String?) {
        ADLog.e(TAG, "[Gromore][realName] failed, code:$code message:$message")
    }
}
