package com.torbedor.ad.plugin.base.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailySpTest {

    @Test
    fun keepsValuesWithinTheDayAndClearsOnANewDay() {
        DailySp.getInt(DailySp.KEY_BANNER_CLOSE_COUNT, 0) // stamps today
        DailySp.setInt(DailySp.KEY_BANNER_CLOSE_COUNT, 3)
        DailySp.setString(DailySp.KEY_COUNT_VIDEO_AGAIN, "2")
        assertEquals(3, DailySp.getInt(DailySp.KEY_BANNER_CLOSE_COUNT, 0))
        assertEquals("2", DailySp.getString(DailySp.KEY_COUNT_VIDEO_AGAIN, null))

        DailySp.setLong("KEY_CLEAR_TIME", System.currentTimeMillis() - 24 * 3600 * 1000L)
        assertEquals(0, DailySp.getInt(DailySp.KEY_BANNER_CLOSE_COUNT, 0))
        assertEquals(null, DailySp.getString(DailySp.KEY_COUNT_VIDEO_AGAIN, null))

        DailySp.setInt(DailySp.KEY_BANNER_CLOSE_COUNT, 1)
        assertEquals(1, DailySp.getInt(DailySp.KEY_BANNER_CLOSE_COUNT, 0))
    }
}
