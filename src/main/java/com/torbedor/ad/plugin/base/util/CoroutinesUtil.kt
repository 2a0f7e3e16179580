/*
 * Runs a Runnable on the IO dispatcher without blocking the caller.
 */
package com.torbedor.ad.plugin.base.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * description: 协程执行io线程
 *
 */
fun submit(runnable: Runnable) {
    // GlobalScope isn't tied to any lifecycle, and the Job isn't returned, so callers can't cancel
    // the work.
    GlobalScope.launch(Dispatchers.IO) {
        runnable.run()
    }
}
