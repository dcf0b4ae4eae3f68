/*
 * Robolectric test of the store's insert, update and delete tasks on the barcode_data Room
 * database, which the test also gives to BarcodeRepository. It inserts two codes, relabels one and
 * deletes the other. It then checks that only the relabelled code is read back, with its new label
 * and raw value.
 */
package com.garvezo.qr.code.scanner

import androidx.room.Room
import app.barcode.store.BarcodeRepository
import app.barcode.store.DeleteBarcodesTask
import app.barcode.store.InsertBarcodesTask
import app.barcode.store.UpdateBarcodesTask
import com.garvezo.qr.code.scanner.model.database.BarcodeDataDB
import org.junit.Assert.assertEquals
import org.junit.Test

class StoreTest : AppTest() {
    @Test
    fun tasksStoreUpdateDeleteAndLoadCodes() {
        val database = Room.databaseBuilder(context, BarcodeDataDB::class.java, "barcode_data").build()
        BarcodeRepository.database = database
        val url = codeData("https://example.com").apply { scanId = 1 }
        val text = codeData("hello").apply { scanId = 2 }
        InsertBarcodesTask(database.barcodeDao).execute(url, text)
        // The insert finishes before the update and delete run, so both tasks find their rows.
        waitForDatabase()
        url.label = "home page"
        UpdateBarcodesTask(database.barcodeDao).execute(url)
        DeleteBarcodesTask(database.barcodeDao).execute(text)
        waitForDatabase()

        val stored = storedCodes()
        // The stored list holds just the url object by equality, and its label and raw value are
        // then checked on their own.
        assertEquals(listOf(url), stored)
        assertEquals("home page", stored[0].label)
        assertEquals(url.barcode.rawValue, stored[0].barcode.rawValue)
    }
}
