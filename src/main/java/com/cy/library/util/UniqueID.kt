/*
 * Generates identifiers from java.util.UUID's random (version 4) UUIDs.
 */
package com.cy.library.util

import java.util.UUID

object UniqueID {

    /** a new random id on every call */
    fun createUniqueID(): String = UUID.randomUUID().toString()
}
