/*
 * Checks AppInfo.getByteString at its unit edges, including zero and negative sizes, which give an
 * empty string.
 */
package com.torbedor.ad.plugin.ssp.base.entity

import org.junit.Assert.assertEquals
import org.junit.Test

class AppInfoTest {

    @Test
    fun byteStringPicksTheUnitAtEachBoundary() {
        assertEquals("", AppInfo.getByteString(0))
        assertEquals("", AppInfo.getByteString(-5))
        assertEquals("1023B", AppInfo.getByteString(1023))
        assertEquals("1KB", AppInfo.getByteString(1024))
        assertEquals("999KB", AppInfo.getByteString(999L * 1024))
        // above 999 in a unit the next unit up is shown
        assertEquals("0.98MB", AppInfo.getByteString(1000L * 1024))
        // 1,536,000 B is 1500 KB, which is over 999, so it becomes 1500 / 1024 = 1.4648 MB, shown
        // with two decimals.
        assertEquals("1.46MB", AppInfo.getByteString(1_536_000))
        assertEquals("1GB", AppInfo.getByteString(1024L * 1024 * 1024))
        assertEquals("1TB", AppInfo.getByteString(1024L * 1024 * 1024 * 1024))
    }
}
