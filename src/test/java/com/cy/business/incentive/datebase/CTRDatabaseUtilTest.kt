/*
 * Robolectric test of CTRDatabaseUtil: three inserts, then DAO counts filtered by source, ad type,
 * time window and price window, then deletion by time.
 */
package com.cy.business.incentive.datebase

import com.cy.common.base.context.APPContext
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.IRewardEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CTRDatabaseUtilTest {

    /** an ad of gromoreSDK shown at VIDEO_PLAYER, eCPM 150.7 */
    private fun ad(type: Class<out IAdEntity>) = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        when (method.name) {
            "getCodeId" -> "pid-1"
            "getAdSource" -> "gromoreSDK"
            "getExposePos" -> "VIDEO_PLAYER"
            "getPrice" -> 150.7
            else -> null
        }
    } as IAdEntity

    @Test
    fun clicksAndShowsAreCountedPerSourceAndTypeAndOldRowsDeleted() {
        // Set first, before anything touches the database.
        APPContext.application = RuntimeEnvironment.getApplication()
        // start and end bracket the inserts, so every row falls inside the window the queries use.
        val start = System.currentTimeMillis()
        // Only this insert passes true, and only the feed CTR count below comes out as 1.
        CTRDatabaseUtil.insertAdEntity("ad_click", ad(IAdEntity::class.java), true)
        CTRDatabaseUtil.insertAdEntity("ad_show", ad(IAdEntity::class.java))
        // As the asserts show, a plain IAdEntity is counted as feed and an IRewardEntity as
        // reward_video.
        CTRDatabaseUtil.insertAdEntity("ad_click", ad(IRewardEntity::class.java))
        val end = System.currentTimeMillis()
        val dao = CTRDatabaseUtil.ctrDao

        assertEquals(1L, dao.getClickCountByAdSource("gromoreSDK", "feed", start, end, 150, 151))
        assertEquals(1L, dao.getClickCountByAdSource("gromoreSDK", "reward_video", start, end, 100, 200))
        assertEquals(0L, dao.getClickCountByAdSource("gdtSDK", "feed", start, end, 100, 200))
        // the price window is half-open: 150 is outside [100, 150)
        assertEquals(0L, dao.getClickCountByAdSource("gromoreSDK", "feed", start, end, 100, 150))
        // Only the flagged click counts here.
        assertEquals(1L, dao.getCtrClickCountByAdSource("gromoreSDK", "feed", start, end, 100, 200, true))
        assertEquals(0L, dao.getCtrClickCountByAdSource("gromoreSDK", "reward_video", start, end, 100, 200, true))
        assertEquals(1L, dao.getShowCountByAdSource("gromoreSDK", "feed", start, end, 100, 200))

        // Rows stamped at or after start stay; end + 1 removes all three rows, two clicks and one
        // show.
        assertEquals(0, dao.deleteBeforeTime(start))
        assertEquals(3, dao.deleteBeforeTime(end + 1))
        assertEquals(0L, dao.getClickCountByAdSource("gromoreSDK", "feed", start, end, 100, 200))
    }
}
