/*
 * Robolectric tests of the selection screen that a multiple scan opens. The app is launched first,
 * and then SelectionActivity is built with checked codes under the extra key the scan page sends.
 * The tests check that the row check boxes and the select menu change the count line, that Save
 * closes the screen and stores only the checked codes, and that Discard asks before it closes.
 */
package com.garvezo.qr.code.scanner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.barcode.store.BarcodeRepository
import com.garvezo.qr.code.scanner.ui.c_selection_activity.SelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

class SelectionTest : AppTest() {
    /**
     * Set by open, so every test calls open before the other helpers.
     */
    private lateinit var selection: SelectionActivity

    /** The selection screen as a scan opens it, once the app has loaded its history. */
    private fun open(vararg texts: String) {
        launch()
        // Every code starts checked, so three codes open as 3 of 3 selected.
        val scanned = ArrayList(texts.map { codeData(it).apply { isSelected = true } })
        val intent = Intent(context, SelectionActivity::class.java).putParcelableArrayListExtra("INTENT_KEY_SCANNED_BARCODES", scanned)
        selection = Robolectric.buildActivity(SelectionActivity::class.java, intent).setup().get()
        idle()
    }

    private fun info() = selection.findViewById<TextView>(R.id.tvSelected).text.toString()

    private fun checkBox(row: Int) =
        selection.findViewById<RecyclerView>(R.id.rvBarcodeDataList).getChildAt(row).findViewById<CheckBox>(R.id.cbSelect)

    private fun chooseFromMenu(label: String) {
        selection.findViewById<android.view.View>(R.id.btSelect).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Menu entries are found by title, and single fails if a title is missing or repeated.
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.single { it.title == label }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
        idle()
    }

    @Test
    fun checksAndTheMenuSetTheSelectionAndSaveStoresTheCheckedCodes() {
        open("one", "two", "three")
        assertEquals("3 items, 3 selected", info())
        checkBox(0).performClick()
        assertEquals("3 items, 2 selected", info())
        chooseFromMenu("Select None")
        assertEquals("3 items, 0 selected", info())
        chooseFromMenu("Inverse Selection")
        assertEquals("3 items, 3 selected", info())
        // Trace: after Inverse Selection all three are checked. Unchecking row 1 leaves 2, Select
        // All checks it again for 3, and unchecking row 1 once more leaves one and three, so 2.
        checkBox(1).performClick()
        chooseFromMenu("Select All")
        checkBox(1).performClick()
        assertEquals("3 items, 2 selected", info())

        selection.findViewById<android.view.View>(R.id.btSave).performClick()
        // Save closes the screen and fills the repository in the same step, before any database
        // wait.
        assertTrue(selection.isFinishing)
        assertEquals(listOf("one", "three"), BarcodeRepository.items.map { it.barcode.rawValue })
        waitForDatabase()
        assertEquals(setOf("one", "three"), storedCodes().map { it.barcode.rawValue }.toSet())
    }

    @Test
    fun discardAsksBeforeClosing() {
        open("one")
        selection.findViewById<android.view.View>(R.id.btDiscard).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Confirm discard", shadowOf(dialog).title)
        assertFalse(selection.isFinishing)
        // This confirm is a platform AlertDialog, so its button constant comes from android.app
        // and not from AndroidX.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(selection.isFinishing)
        assertTrue(BarcodeRepository.items.isEmpty())
    }
}
