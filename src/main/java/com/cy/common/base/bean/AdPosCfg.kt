package com.cy.common.base.bean

/**
 * One ad position's strategy, as the strategy server sends it: its slot settings, its
 * reading-time buckets and its request rules (groups of schedules).
 */
data class AdPosCfg(
    val normalCfg: SlotCfg? = null,
    val readCfgs: List<ReadCfgBean>? = null,
    val rules: List<AdPosRule>? = null
) {

    /**
     * The first bucket, in the server's order, whose [minReadMins, maxReadMins) holds the
     * user's reading minutes: the total ones, or today's for a bucket of READ_TIME_TODAY.
     * Null when none holds them.
     */
    fun getReadCfgByReadTime(totalMins: Int, todayMins: Int): ReadCfgBean? =
        readCfgs?.firstOrNull {
            val mins = if (it.readTimeType == ReadCfgBean.READ_TIME_TODAY) todayMins else totalMins
            mins >= it.minReadMins && mins < it.maxReadMins
        }
}
