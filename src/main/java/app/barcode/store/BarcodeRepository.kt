/*
 * Keeps an in-memory list of scanned barcodes, mirrors inserts and updates to the database when
 * one is set, and notifies one listener after each change. Inserts store copies with new ids;
 * updates replace list entries with matching ids.
 */
package app.barcode.store

import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.model.database.BarcodeDataDB

object BarcodeRepository {
    @JvmField
    var idCounter = 0L
    @JvmField
    var ready = false
    @JvmField
    var database: BarcodeDataDB? = null
    @JvmField
    val items: MutableList<BarcodeData> = ArrayList()
    @JvmField
    var listener: ChangeListener? = null

    fun insert(vararg barcodes: BarcodeData) {
        val scans: MutableList<BarcodeData> = ArrayList()
        for (row in barcodes) {
            val copy = BarcodeData(row.scanId, row.barcode, row.filename, row.scanTime, row.scanLocation, row.label, row.description,
                    row.barcodeSource, row.isFavorite, row.isSelected)
            // The copy's old scanId is discarded. With the counter at its initial 0, two inserted
            // copies get ids 1 and 2.
            copy.scanId = ++idCounter
            scans.add(copy)
        }
        // Stored copies start out unselected
        scans.forEach { it.isSelected = false }
        items.addAll(scans)
        // With no database set, the list still changes and the listener is still notified.
        database?.barcodeDao?.let{
            InsertBarcodesTask(it).execute(*scans.toTypedArray())
        }
        listener?.onChanged()
    }

    fun update(vararg barcodes: BarcodeData) {
        // This clears selection on the caller's own objects, which are then stored as given.
        barcodes.forEach { it.isSelected = false }
        for (row in barcodes) {
            for (i in 0 until items.size) {
                if (items[i].scanId == row.scanId) {
                    // With no matching id the list is unchanged, though the database update still
                    // runs.
                    items[i] = row
                }
            }
        }
        database?.barcodeDao?.let {
            UpdateBarcodesTask(it).execute(*barcodes)
        }
        listener?.onChanged()
    }

    object ScanResultHelper {
        /** Stores a code scanned from a picture, as the camera path stores its codes. */
        @JvmStatic
        fun handleScanResult(barcodeData: BarcodeData) = insert(barcodeData)
    }

    interface ChangeListener {
        fun onChanged()
    }
}
