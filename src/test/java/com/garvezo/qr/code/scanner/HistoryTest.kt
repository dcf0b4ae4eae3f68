/*
 * Robolectric tests of the History page. Each test first writes codes into the barcode_data Room
 * database and then starts the app, so the rows come from storage and not from a scan. The tests
 * then use the rows' check boxes, star and label controls and the page's delete and select
 * buttons. They check the page's information line and the rows still stored. openHistory has to
 * run first, because the other helpers read views from the page it opens. Every check of stored
 * codes comes after a waitForDatabase call that follows the action that writes them.
 */
package com.garvezo.qr.code.scanner

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.viewpager.widget.ViewPager
import app.barcode.store.BarcodeRepository
import app.barcode.store.InsertBarcodesTask
import com.garvezo.qr.code.scanner.model.database.BarcodeDataDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

class HistoryTest : AppTest() {
    /** Codes saved by an earlier run of the app, then the app started on its History page. */
    private fun openHistory(vararg texts: String): View {
        // The name matches the database these tests read back through storedCodes, and the app
        // shows rows seeded here on launch.
        val database = Room.databaseBuilder(context, BarcodeDataDB::class.java, "barcode_data").build()
        // scanId counts from 1 in argument order (alpha 1, beta 2, gamma 3), so every seeded row
        // has its own id.
        val saved = texts.mapIndexed { index, text -> codeData(text).apply { scanId = index + 1L } }
        InsertBarcodesTask(database.barcodeDao).execute(*saved.toTypedArray())
        waitForDatabase()
        // The rows are already written by the time waitForDatabase returns, so the test's own
        // handle is closed before the app starts.
        database.close()
        launch()
        // Page 0 of the main pager is History, as StartTest's nav_history check also shows.
        screen().requireView().findViewById<ViewPager>(R.id.vpMain).currentItem = 0
        idle()
        return historyPage()
    }

    /**
     * Taken as the parent of the history list, so the information text and the delete and select
     * buttons are found beside the list.
     */
    private fun historyPage(): View = screen().requireView().findViewById<RecyclerView>(R.id.rvBarcodeDataList).parent as View

    private fun information() = historyPage().findViewById<TextView>(R.id.tvInformation).text.toString()

    /** The row showing this code. */
    private fun row(text: String): View {
        val list = historyPage().findViewById<RecyclerView>(R.id.rvBarcodeDataList)
        // Only rows currently laid out as children are searched, and single fails if no row or
        // more than one row shows the text.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tvDisplayValue).text.toString() == text }
    }

    /**
     * Presses the positive button of the most recent dialog, whatever opened it, then runs queued
     * main-thread work so its effect shows.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun listsSavedAndNewCodesAndDeletesTheCheckedOnes() {
        openHistory("alpha", "beta", "gamma")
        assertEquals("3 items, 0 selected", information())
        // A code scanned while History is open reaches the page without a relaunch, so the count
        // goes from 3 to 4.
        BarcodeRepository.ScanResultHelper.handleScanResult(codeData("delta"))
        idle()
        assertEquals("4 items, 0 selected", information())
        // With nothing checked, delete only shows a toast and opens no dialog.
        click(R.id.btDelete, historyPage())
        assertEquals("No items selected", ShadowToast.getTextOfLatestToast())

        row("alpha").findViewById<CheckBox>(R.id.cbSelect).performClick()
        row("gamma").findViewById<CheckBox>(R.id.cbSelect).performClick()
        assertEquals("4 items, 2 selected", information())
        click(R.id.btDelete, historyPage())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog counts the checked rows: alpha and gamma give 2.
        assertEquals("Delete 2 items", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        confirm()
        waitForDatabase()
        // The repository list keeps the remaining rows in order (beta, then delta), while the
        // database is compared as a set because its order is not checked.
        assertEquals(listOf("beta", "delta"), BarcodeRepository.items.map { it.barcode.rawValue })
        assertEquals(setOf("beta", "delta"), storedCodes().map { it.barcode.rawValue }.toSet())

        click(R.id.btSelect, historyPage())
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Menu item 0 checks every remaining row; its click listener is called directly through
        // the popup's shadow.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        assertEquals("2 items, 2 selected", information())
        click(R.id.btDelete, historyPage())
        confirm()
        waitForDatabase()
        // Once every row is gone, the information line changes from counts to No history.
        assertEquals("No history", information())
        assertTrue(storedCodes().isEmpty())
    }

    @Test
    fun starMarksAFavouriteInTheDatabase() {
        openHistory("alpha")
        // The star toggles: the first tap adds a favourite and the second removes it, each with
        // its own toast and database write.
        row("alpha").findViewById<View>(R.id.ivFavorite).performClick()
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        waitForDatabase()
        assertTrue(storedCodes().single().isFavorite)

        row("alpha").findViewById<View>(R.id.ivFavorite).performClick()
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast())
        waitForDatabase()
        assertTrue(!storedCodes().single().isFavorite)
    }

    @Test
    fun labelIsSavedAndShownAndTheRowOpensItsDetail() {
        openHistory("alpha")
        row("alpha").findViewById<View>(R.id.ivEditLabel).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.etLabel)!!.setText("Groceries")
        confirm()
        waitForDatabase()
        assertEquals("Groceries", storedCodes().single().label)
        assertEquals("Groceries", row("alpha").findViewById<TextView>(R.id.tvLabel).text.toString())

        // Tapping the row itself, not a control in it, opens the plain-text detail screen, which
        // shows the label saved a moment before.
        row("alpha").performClick()
        idle()
        assertTrue(screen() is TextDetailFragment)
        assertEquals("Groceries", screen().requireView().findViewById<TextView>(R.id.tvLabel).text.toString())
    }
}
