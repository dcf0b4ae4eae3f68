/*
 * Click action for a barcode list row, used as a plain function. When invoked, it plays haptic
 * feedback on the row's layout only if vibration is enabled for the activity, and then opens the
 * detail fragment for the bound barcode. The haptic step always runs before the fragment is shown.
 */
package com.garvezo.qr.code.scanner.ui.d_recycler_view

import android.app.Activity
import android.widget.RelativeLayout
import com.garvezo.qr.code.scanner.adutils.doHaptic
import com.garvezo.qr.code.scanner.adutils.isVibrateEnabled
import com.garvezo.qr.code.scanner.adutils.showBarcodeDetailFragment
import com.garvezo.qr.code.scanner.model.data.BarcodeData

internal class BarcodeClickHandler(
    private val activity: Activity,
    private val layout: RelativeLayout,
    private val barcodeData: BarcodeData
) : () -> Unit {
    private fun openDetail() {
        if (activity.isVibrateEnabled()) {
            layout.doHaptic()
        }
        showBarcodeDetailFragment(activity, barcodeData)
    }

    override fun invoke() {
        openDetail()
    }
}
