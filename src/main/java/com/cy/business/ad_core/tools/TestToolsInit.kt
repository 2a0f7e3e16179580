/*
 * Connects the ad SDK to TestToolsManager, in debug builds only. onAppStart and init register the
 * application, the current activity, a schedule provider and the SpFunction labels with the tool.
 * isScheduleBaned and isSpFunctionEnable later ask the tool about a single schedule or feature.
 * Every entry point does nothing or returns false when SDKContext.isDebug is false. Exceptions
 * from the tool calls are caught.
 */
package com.cy.business.ad_core.tools

import com.cy.business.ad_core.lifecycle.CYActivityLifecycleCallbacks
import com.cy.common.base.bean.AdPosRuleData
import com.cy.common.base.context.APPContext
import com.cy.common.base.context.SDKContext
import com.cy.common.base.factory.CoreFactory
import com.cy.library.test_tools.TestToolsManager
import com.cy.library.test_tools.dialog.schedule.CodeId
import com.cy.library.test_tools.dialog.schedule.IScheduleProvider

class TestToolsInit {

    companion object {

        private const val TAG = "ADTool-TestToolsInit"

        fun onAppStart() {
            if (!SDKContext.isDebug) return
            runCatching {
                // sPersistentPos is the fixed set of position names declared at the bottom of the
                // companion.
                TestToolsManager.onAppStart(APPContext.application, sPersistentPos)
            }
        }

        fun init() {
            if (!SDKContext.isDebug) return
            runCatching {
                TestToolsManager.init(
                    CYActivityLifecycleCallbacks.currentActivity,
                    object : IScheduleProvider {
                        // 按广告位汇总排期，没有排期的广告位不返回
                        override fun getSchedule(): Map<String, List<CodeId>>? {
                            // Maps each ad position to a list of entries, and each entry has a
                            // nullable strategies list.
                            val allRequestStrategy = CoreFactory.getStrategyManager().allRequestStrategy
                            if (allRequestStrategy.isEmpty()) return null
                            val result = LinkedHashMap<String, List<CodeId>>()
                            // Example: if a position has one entry with null strategies and one
                            // with [A, B], the position gets [CodeId(A), CodeId(B)]. If none of
                            // its entries has strategies, the list is empty, ifEmpty turns it into
                            // null and the position is left out.
                            allRequestStrategy.forEach { (key, stragety) ->
                                stragety.filter {
                                    it.strategies?.isNotEmpty() == true
                                }.flatMap { it.strategies!! }.map { schedule ->
                                    CodeId(
                                        schedule.pid,
                                        schedule.priority,
                                        schedule.source,
                                        extraInfo(schedule)
                                    )
                                }.ifEmpty { null }?.let { result[key] = it }
                            }
                            // When no position has a schedule, this is an empty map and not null.
                            // The LinkedHashMap keeps the source map's iteration order.
                            return result
                        }
                    },
                    SpFunction.texts()
                )
            }
        }

        /**
         * linkedMapOf keeps these label/value pairs in the order written. pid, source and bidding
         * are passed through unconverted.
         */
        internal fun extraInfo(schedule: AdPosRuleData) = linkedMapOf(
            "代码位id" to schedule.pid,
            "广告源" to schedule.source,
            "type" to "adType:${schedule.adType}, mixAdType:${schedule.mixAdType}",
            "优先级" to "${schedule.priority}",
            "isBid" to schedule.bidding,
            "排期id" to "${schedule.id}",
        )

        /**
         * Returns false outside debug, when schedule is null, or when the tool throws an
         * Exception.
         */
        fun isScheduleBaned(pos: String?, schedule: AdPosRuleData?): Boolean = try {
            if (SDKContext.isDebug) schedule?.let {
                TestToolsManager.isScheduleBaned(pos, it.source, it.pid)
            } ?: false else false
        } catch (e: Exception) {
            false
        }

        fun isSpFunctionEnable(spFunction: TestToolsInit.SpFunction): Boolean = runCatching {
            if (SDKContext.isDebug) {
                // The tool matches a feature by its text, so renaming a label also changes which
                // feature is checked.
                TestToolsManager.isSpFunctionEnable(spFunction.text)
            } else {
                false
            }
        }.getOrDefault(false)

        private val sPersistentPos = setOf(
            "SCREEN",
        )

    }

    enum class SpFunction(val text: String) {
        SpecialAreaColor("特殊区域-显色"),
        SpecialAreaReadEnd("特殊区域开关-底通"),
        SpecialAreaPageAd("特殊区域开关-中插信息流");

        companion object {
            /**
             * Lists the labels in enum declaration order for init to register.
             */
            fun texts(): List<String> = buildList {
                SpFunction.values().forEach {
                    add(it.text)
                }
            }
        }
    }

}
