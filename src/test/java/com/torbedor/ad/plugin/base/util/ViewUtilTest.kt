package com.torbedor.ad.plugin.base.util

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewUtilTest {

    @Test
    fun visibilityHelpersSkipNullsAndRemoveTakesTheViewFromItsParent() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val child = View(context)
        parent.addView(child)

        goneView(null, child)
        assertEquals(View.GONE, child.visibility)
        visibleView(child, null)
        assertEquals(View.VISIBLE, child.visibility)

        removeViewFromParent(child)
        assertNull(child.parent)
        assertEquals(0, parent.childCount)
    }
}
