/*
 * Wraps LocalBroadcastManager for register, unregister and send, always using the plugin's context
 * from AppConfigManager. It also builds a debug-only dump of the current thread's stack.
 */
package com.torbedor.ad.plugin.base.util

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.torbedor.ad.plugin.base.app.config.AppConfigManager

class Util {

    companion object {
        val LINE_SEPARATOR = System.getProperty("line.separator")

        @SuppressLint("UnspecifiedRegisterReceiverFlag")
        fun registerReceiverLocalBroadCast(receiver: BroadcastReceiver?, filter: IntentFilter?) {
            // Throws NullPointerException if receiver or filter is null; nothing here guards
            // against it.
            LocalBroadcastManager.getInstance(AppConfigManager.pluginContext).registerReceiver(receiver!!, filter!!)
        }

        /**
         * A null receiver throws NullPointerException here as well, because of the !! operator.
         */
        fun unregisterReceiverLocalBroadCast(receiver: BroadcastReceiver?) {
            LocalBroadcastManager.getInstance(AppConfigManager.pluginContext).unregisterReceiver(receiver!!)
        }

        /**
         * Returns LocalBroadcastManager's result, which is true only when at least one registered
         * receiver matched the intent.
         */
        fun sendLocalBroadCast(intent: Intent?): Boolean {
            return LocalBroadcastManager.getInstance(AppConfigManager.pluginContext).sendBroadcast(intent!!)
        }

        /**
         * Outside debug builds this returns "" at once, so callers can log the result without
         * checking the build type.
         */
        fun getStackTraceString(tag: String?): String {
            if (!DebugUtil.isDebug()) {
                return ""
            }
            val sb = StringBuilder()
            sb.append(LINE_SEPARATOR)
            sb.append("TAG: ").append(tag)
            sb.append(LINE_SEPARATOR)
            sb.append("Thread: ").append(Thread.currentThread())
            // True only when the current thread's Looper is the main Looper.
            sb.append(", 主线程: ").append(Looper.getMainLooper() == Looper.myLooper())
            sb.append(LINE_SEPARATOR)
            sb.append("-------------")
            sb.append(LINE_SEPARATOR)
            // The trace includes frames from getStackTrace and from this method before the
            // caller's frames.
            val trace = Thread.currentThread().stackTrace
            for (traceElement in trace) {
                sb.append(traceElement.toString())
                sb.append(LINE_SEPARATOR)
            }
            return sb.toString()
        }

    }
}
