package com.cy.library.test_tools.dialog.schedule

/**
 * One schedule of a position as the test tools list it: its code id, priority and source, and
 * the labelled details shown under it.
 */
data class CodeId(
    val pid: String,
    val priority: Int,
    val source: String,
    val extraInfo: Map<String, Any>
)
