/*
 * Told the outcome of SDK init: success, or fail with the error.
 */
package com.cy.common.base.init

import com.cy.common.base.constant.Error

interface CYInitCallback {
    fun success()

    fun fail(error: Error)
}
