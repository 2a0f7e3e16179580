// Stand-in for the host app's coin-task data: how often a task may reward and has rewarded.
package com.torbedor.incentive.redpackage.floatView.coinTask.bean

class GoldTaskData(var rewardLimitCount: Int = 0, var rewardedCount: Int = 0)
