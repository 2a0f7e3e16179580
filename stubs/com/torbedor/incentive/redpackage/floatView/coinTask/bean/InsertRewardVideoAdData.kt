// Stand-in for the host app's coin-task data: the mid-roll reward video's main and extra tasks.
package com.torbedor.incentive.redpackage.floatView.coinTask.bean

class InsertRewardVideoAdData(var master: AdData = AdData(), var sub: AdData = AdData())
