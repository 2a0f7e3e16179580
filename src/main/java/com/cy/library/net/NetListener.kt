package com.cy.library.net

/**
 * Result of a CYNet request, called back on the main thread.
 */
interface NetListener {

    /** HTTP 2xx: the response body */
    fun onSuccess(result: String?)

    /** any other HTTP status (code = the status), or -1 when no answer came */
    fun onFailed(code: Int, msg: String?)
}
