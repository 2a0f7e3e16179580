package com.cy.common.base.bean

/**
 * A reading-time bucket of a position: whether ads show to users in it, from which video on,
 * every how many videos, and how many mixed-in reward videos a day.
 */
data class ReadCfgBean(
    val minReadMins: Int = 0,
    val maxReadMins: Int = 0,
    val readTimeType: Int = READ_TIME_TOTAL,
    val isShowAd: Boolean = false,
    val adStartVideo: Int = 0,
    val videoSep: Int = 0,
    val dailyMixSumCnt: Int = 0
) {
    companion object {
        const val READ_TIME_TOTAL = 0
        const val READ_TIME_TODAY = 1
    }
}
