// Stand-in for the host app's coin-task data: one reward task of an ad (ids, amount, counts).
package com.torbedor.incentive.redpackage.floatView.coinTask.bean

class AdData(
    var actionId: String? = null,
    var taskId: String? = null,
    var subTaskId: String? = null,
    var amount: Int = 0,
    var rewardLimitCount: Int = 0,
    var rewardedCount: Int = 0
)
