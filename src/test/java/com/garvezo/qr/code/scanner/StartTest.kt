/*
 * Robolectric test, with no shared setup from AppTest, checking two things: the main screen opens
 * on pager page 2 with Scan selected in the bottom bar, and choosing History in the bar moves the
 * pager to page 0.
 */
package com.garvezo.qr.code.scanner

import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garvezo.qr.code.scanner.ui.a_main_activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun opensOnScanPageAndBottomBarMovesThePager() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager>(R.id.vpMain)
        val bar = activity.findViewById<BottomNavigationView>(R.id.bnvMain)
        assertEquals(2, pager.currentItem)
        assertEquals(R.id.nav_scan, bar.selectedItemId)

        // Setting selectedItemId moves the pager straight away, with no idle needed before the
        // check.
        bar.selectedItemId = R.id.nav_history
        assertEquals(0, pager.currentItem)
    }
}
