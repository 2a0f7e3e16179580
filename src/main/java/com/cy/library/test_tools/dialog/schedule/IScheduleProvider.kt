/*
 * Supplies, per position, the schedules the test tool dialog lists.
 */
package com.cy.library.test_tools.dialog.schedule

/**
 * Gives the test tools each position's schedules.
 */
interface IScheduleProvider {
    fun getSchedule(): Map<String, List<CodeId>>?
}
