/*
 * Decides whether an ad gets the CTR area, using the slot config, persisted per-pid counters and
 * the CTR database's show counts. It logs the reason whenever it says no.
 */
package com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.util

import com.cy.business.incentive.datebase.CTRDatabaseUtil
import com.cy.common.base.creative.selfrender.ISelfRenderEntity
import com.cy.common.base.init.CYAdSDK
import com.torbedor.ad.plugin.ssp_sdk.sp.CYAdIdSp
import com.torbedor.utils.LOG

object CTRUtil {

    /**
     * Whether the ad gets the CTR area: its position's slot config sets a target click rate,
     * the pid's own rate (clicks / shows that ChuanYueAdapter counts) is still under it, and at
     * least intervalShows ad shows passed since an ad last showed the area.
     */
    fun isShowCtr(tag: String, ad: ISelfRenderEntity?): Boolean {
        val cfg = CYAdSDK.getPosStrategy(ad?.exposePos)?.normalCfg?.ctrCfg
        val pid = ad?.codeId
        if (cfg == null || cfg.targetCtr <= 0 || pid.isNullOrEmpty()) {
            return false
        }
        // These keys, colon and space included, must match the ones the counters are written
        // under.
        val shows = CYAdIdSp.getInstance().getLong("ad_id_show_times: $pid", 0)
        val clicks = CYAdIdSp.getInstance().getLong("ad_id_click_times: $pid", 0)
        // With no shows, the rate check is skipped. Otherwise, 3 clicks in 100 shows is 0.03,
        // which already meets a targetCtr of 0.03.
        if (shows > 0 && clicks.toDouble() / shows >= cfg.targetCtr) {
            LOG.I(tag, "CTRUtil pid:$pid ctr $clicks/$shows reaches ${cfg.targetCtr}")
            return false
        }
        val lastAreaShow = CTRDatabaseUtil.areaLastShowTimes
        // 0 means the area has never shown. With 120 shows in all, the last area at 115 and
        // intervalShows 10, the gap is 5, which is too few.
        if (lastAreaShow > 0 && CTRDatabaseUtil.showTimesAll - lastAreaShow < cfg.intervalShows) {
            LOG.I(tag, "CTRUtil pid:$pid within ${cfg.intervalShows} shows of the last CTR area")
            return false
        }
        return true
    }
}
