/*
 * Shares a calendar event by first running the barcode creator dialog, then sending the formatted
 * header fields together with the QR code that the dialog returns.
 */
package com.garvezo.qr.code.scanner

import android.view.View
import app.barcode.BarcodeHelper
import converter.HeaderField
import com.garvezo.qr.code.scanner.adutils.getFormattedContent
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.model.data.BarcodeData

class CalendarEventShareClickListener(
    private val fields: List<HeaderField>,
    private val fragment: CalendarEventDetailFragment,
    private val barcodeData: BarcodeData
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing is shared until this callback runs and hands over the code.
        BarcodeHelper.showCreatorDialogForData(fragment, barcodeData, 0) {
                qrCode ->
            shareQrCode(
                fragment.requireContext(), getFormattedContent(fragment.requireContext(), fields),
                qrCode
            )
        }


    }
}
