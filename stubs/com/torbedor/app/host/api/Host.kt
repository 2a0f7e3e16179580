// Stand-in for the host app's host API (com.torbedor.app.host.api.host()): answers the value a
// run sets on it.
package com.torbedor.app.host.api

object Host {
    /** The host's DG value; 4 means the sandbox. */
    @Volatile
    var dg: Int = 0

    fun getDG(): Int = dg
}

fun host(): Host = Host
