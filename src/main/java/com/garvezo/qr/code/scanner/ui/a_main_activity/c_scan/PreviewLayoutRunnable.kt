package com.garvezo.qr.code.scanner.ui.a_main_activity.c_scan

import android.view.View
import com.google.android.gms.samples.vision.barcodereader.ui.camera.CameraSourcePreview
import com.garvezo.qr.code.scanner.R

/**
 * Re-measures the camera preview inside root. It throws if root has no R.id.preview child.
 */
internal class PreviewLayoutRunnable(private val root : View) : Runnable {

    override fun run() {
        root.findViewById<CameraSourcePreview>(R.id.preview).requestLayout()
    }
}
