/*
 * Moves report work off the calling thread: post only queues a task, which runs later on the
 * queue's single daemon thread.
 */
package com.cy.common.event

import com.cy.library.logger.ADLog
import java.util.concurrent.Executors

/**
 * Runs report tasks one after another on its own thread, in the order they were posted.
 */
object ReporterQueue {
    private const val TAG = "ReporterQueue"
    private val executor = Executors.newSingleThreadExecutor { Thread(it, TAG).apply { isDaemon = true } }

    fun post(task: () -> Unit) {
        executor.execute {
            // An Exception is logged and the thread goes on to the next task.
            try {
                task()
            } catch (e: Exception) {
                ADLog.e(TAG, "report task failed: $e")
            }
        }
    }
}
