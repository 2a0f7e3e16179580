// Stand-in for the host app's reward request parameters: the task ids a reward is asked for.
package com.torbedor.shortplay.ad.reward.bean

class RewardParams(val actionId: String, val taskId: String, val subTaskId: String) {
    companion object {
        fun create(actionId: String, taskId: String, subTaskId: String) = RewardParams(actionId, taskId, subTaskId)
    }
}
