/*
 * Handles the three scan-page buttons with one click listener whose behaviour is fixed by the
 * ButtonAction given at construction. Each branch casts target to ScanFragment and gives haptic
 * feedback when vibration is enabled. FLASH then toggles the fragment's flashOn and reapplies the
 * camera. DONE hands the collected barcodes to the selection screen and empties them. PERMISSION
 * asks for camera access again.
 */
package com.garvezo.qr.code.scanner.ui.a_main_activity.c_scan

import android.view.View
import android.widget.LinearLayout
import com.garvezo.qr.code.scanner.R
import com.garvezo.qr.code.scanner.adutils.doHaptic
import com.garvezo.qr.code.scanner.adutils.isVibrateEnabled
import com.garvezo.qr.code.scanner.adutils.makeGone
import com.garvezo.qr.code.scanner.adutils.requestCameraPermission
import com.garvezo.qr.code.scanner.adutils.showScannedBarcodesSelectionActivity
import info.hoang8f.widget.FButton

internal enum class ButtonAction { FLASH, DONE, PERMISSION }

/**
 * target is typed Any, but every branch casts it to ScanFragment, so any other object throws
 * ClassCastException on the first click.
 */
internal class ScanButtonListener(private val action: ButtonAction, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            ButtonAction.FLASH -> {
                val activity = target as ScanFragment

                activity.requireContext().run {
                    if (isVibrateEnabled()) v.doHaptic()
                }

                // The flag flips first, so the label and icon name the next action: with flash now
                // on, the button reads FLASH OFF and shows the off icon.
                activity.flashOn = !activity.flashOn
                activity.requireView().findViewById<FButton>(R.id.btFlash).text = if (activity.flashOn) "FLASH OFF" else "FLASH ON"
                activity.requireView().findViewById<FButton>(R.id.btFlash).setCompoundDrawablesWithIntrinsicBounds (if (activity.flashOn)R.drawable.icons8_flash_off_32px else R.drawable.icons8_flash_on_32px,0,0,0)

                // switchCamera reads flashOn, so it has to run after the toggle.
                activity.switchCamera()
            }

            ButtonAction.DONE -> {
                val activity = target as ScanFragment

                activity.requireContext().run {
                    if (isVibrateEnabled()) v.doHaptic()
                }

                activity.activity?.let { showScannedBarcodesSelectionActivity(it, activity.scannedItems) }

                activity.scannedItems.clear()
                makeGone(activity.requireView().findViewById<LinearLayout>(R.id.llScannedInfo))

            }

            ButtonAction.PERMISSION -> {
                val activity = target as ScanFragment

                activity.requireContext().run {
                    if (isVibrateEnabled()) v.doHaptic()
                }

                activity.activity?.let { requestCameraPermission(it, activity) }

            }
        }
    }
}
