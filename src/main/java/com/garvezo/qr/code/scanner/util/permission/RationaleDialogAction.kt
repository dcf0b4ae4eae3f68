package com.garvezo.qr.code.scanner.util.permission

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

class RationaleDialogAction(
    private val activity: FragmentActivity?,
    private val permissionRequest: CameraPermissionRequest,
) : () -> Unit {
    override fun invoke() {
        showRationaleDialog()
    }

    /**
     * Send the user to a dialog to inform them that they have to grant the permission to
     * continue.
     */

    private fun showRationaleDialog() {
        // The activity must be non-null when this runs, or it throws. Only OK relaunches the
        // camera request.
        AlertDialog.Builder(activity!!)
            .setTitle("Needs access to camera")
            .setMessage("Access to camera is required to scan Barcodes")
            .setPositiveButton("OK") { _, _ -> permissionRequest.launchCameraPermission() }
            .create()
            .show()
    }

}
