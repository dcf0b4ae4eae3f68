/*
 * Asks for camera permission through the fragment with request code 100, either when invoked as a
 * function or through launchCameraPermission.
 */
package com.garvezo.qr.code.scanner.util.permission

import android.Manifest
import androidx.fragment.app.Fragment

class CameraPermissionRequest(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        launchCameraPermission()
    }

    fun launchCameraPermission() {
        val array = arrayOf(Manifest.permission.CAMERA)
        fragment.requestPermissions(array, 100)
    }

}
