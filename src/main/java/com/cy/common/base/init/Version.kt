/*
 * Holds this build's version name as a compile-time constant.
 */
package com.cy.common.base.init

class Version {
    companion object {
        const val name = "720-739dfd2a"
    }
}
