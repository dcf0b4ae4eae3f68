/*
 * Runs the barcode scanning page. It wires a BarcodeCapture child fragment to a callback, sets up
 * the flash, done and permission buttons, and starts or refreshes the camera through switchCamera.
 * switchCamera is called from onResume when permission is held, from a granted permission result,
 * and from the flash button. Scanned codes go to ScanResultUpdater on the UI thread, but only
 * while ScanStatus.isScanEnabled is true; onNewScan clears that flag for one second. scannedItems
 * is the list the done button passes on and then clears.
 */
package com.garvezo.qr.code.scanner.ui.a_main_activity.c_scan

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture
import com.google.android.gms.vision.barcode.Barcode
import com.garvezo.qr.code.scanner.R
import com.garvezo.qr.code.scanner.adutils.isCameraPermissionGranted
import com.garvezo.qr.code.scanner.adutils.makeGone
import com.garvezo.qr.code.scanner.adutils.makeVisible
import com.garvezo.qr.code.scanner.adutils.requestCameraPermission
import com.garvezo.qr.code.scanner.adutils.showToast
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import app.barcode.ScanStatus
import app.scan.result.CameraReadyPoller
import app.scan.result.ScanResultUpdater
import app.scan.result.ZoomSeekBarListener
import barcode.reader.callback.Callback
import barcode.reader.overlay.BarcodeItem
import info.hoang8f.widget.FButton

class ScanFragment : Fragment() {

    /**
     * Set in onViewCreated, which runs before the first switchCamera call from onResume.
     */
    lateinit var barcodeCapture: BarcodeCapture

    /**
     * These three flags start false and are only read in this class. With both camera flags false,
     * the back camera is chosen. With hasFlashSetting false, flashOn is never applied to the
     * capture.
     */
    @JvmField
    var hasBackCamera = false

    @JvmField
    var hasFrontCamera = false
    @JvmField
    var hasFlashSetting : Boolean = false
    /**
     * Toggled by the flash button and copied into showFlash by switchCamera, but only when
     * hasFlashSetting is true.
     */
    var flashOn : Boolean = false
    private var permissionAsked = false

    @JvmField
    val scannedItems: MutableList<BarcodeData> = mutableListOf()

    /**
     * Returns null instead of throwing when the view has not been created yet or is already
     * destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /** Takes no camera result for a second, so the code just handled is not handled again. */
    fun onNewScan() {
        ScanStatus.isScanEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({ ScanStatus.isScanEnabled = true }, 1000)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The cast throws if the layout holds no BarcodeCapture fragment under this id.
        barcodeCapture = childFragmentManager.findFragmentById(R.id.barcode) as BarcodeCapture

        barcodeCapture.barcodeRetriever = BarcodeCallback()

        requireView().findViewById<FButton>(R.id.btFlash).setOnClickListener(ScanButtonListener(ButtonAction.FLASH, this))

        requireView().findViewById<FButton>(R.id.btDone).setOnClickListener(ScanButtonListener(ButtonAction.DONE, this))

        requireView().findViewById<FButton>(R.id.btCameraPermission).setOnClickListener(ScanButtonListener(ButtonAction.PERMISSION, this))

        // Hides flash on devices without a flash unit. onResume sets this visibility again and
        // also hides flash while camera permission is missing.
        activity?.run{
            val btFlash : FButton = findViewById(R.id.btFlash)
            btFlash.setButtonColor(ContextCompat.getColor(this, R.color.colorButtonScanAction))

            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                makeGone(findViewById<FButton>(R.id.btFlash))
            }
        }
        // Zoom controls and the scanned-items bar start hidden. showZoomControls and the done
        // button change them later.
        val zoomInfo : TextView = requireView().findViewById(R.id.tvZoomInformation)
        makeGone(zoomInfo)

        val sbZoom : SeekBar = requireView().findViewById(R.id.sbZoom)
        makeGone(sbZoom)

        val llScannedInfo : LinearLayout = requireView().findViewById(R.id.llScannedInfo)
        makeGone(llScannedInfo)

        // Delay in ms
        val handler = Handler()
        // CameraReadyPoller is posted once, 500 ms from now, and receives this handler along with
        // the fragment.
        handler.postDelayed(CameraReadyPoller(this,handler), 500)

    }

    fun showZoomControls() {
        val zoomInfo : TextView = requireView().findViewById(R.id.tvZoomInformation)
        makeVisible(zoomInfo)

        val sbZoom : SeekBar = requireView().findViewById(R.id.sbZoom)
        // Every call resets progress to 0, and the range is 0 to 10000. The listener gets both the
        // bar and this fragment.
        sbZoom.progress = 0
        sbZoom.max = 10000
        requireView().findViewById<SeekBar>(R.id.sbZoom).setOnSeekBarChangeListener(ZoomSeekBarListener(sbZoom, this))
        makeVisible(sbZoom)
    }

    fun switchCamera() {

        val activity: Activity = requireActivity()

        barcodeCapture.apply {
            shouldShowText = true
            showDrawRect = true

            // The front camera is used only when the device has one and no back camera. Every
            // other combination uses the back camera.
            cameraFacing = when{
                hasFrontCamera && hasBackCamera -> Camera.CameraInfo.CAMERA_FACING_BACK
                hasFrontCamera && !hasBackCamera -> Camera.CameraInfo.CAMERA_FACING_FRONT
                else -> Camera.CameraInfo.CAMERA_FACING_BACK
            }

            if(hasFlashSetting) showFlash = flashOn

            // Inside apply, view resolves to the BarcodeCapture's own view, since it is the
            // nearest receiver. If that view is null, nothing is posted.
            val ps = view
            ps?.post(PreviewLayoutRunnable(ps))

            try {

                // With no camera source yet, as on the first call, the camera is started. Later
                // calls, such as each flash toggle, refresh the existing source instead.
                if(mCameraSource == null){
                    q0 = true

                    p0 = false
                    startCamera(false)

                }else{
                    refresh(false)
                }

            }catch (e : Exception){
                // Any failure while starting or refreshing the camera recreates the activity and
                // shows a toast instead of propagating.
                activity.recreate()
                showToast(activity, "Cannot switch camera")
            }
        }
    }

    inner class BarcodeCallback : Callback {

        override fun onScanned(barcode: Barcode) {
            // Results are dropped during onNewScan's one-second pause, and also when the fragment
            // has no activity.
            if (ScanStatus.isScanEnabled) {
                activity?.run {
                    runOnUiThread(ScanResultUpdater(this, this@ScanFragment, barcode))
                }
            }
        }

        /**
         * Multiple-barcode results, cancellation and errors are ignored.
         */
        override fun onScannedMultiple(barcode: Barcode?, barcodes: List<BarcodeItem>?) {}

        override fun onCancelled() {}

        override fun onScanError(errorMessage: String) {}
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Only request code 100 is handled. A denial, or an empty result as from an
            // interrupted request, shows a dialog whose Settings button opens this app's details
            // page.
            100 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    switchCamera()
                } else {
                    activity?.run {
                        AlertDialog.Builder(this).apply {
                            setTitle("Camera permission request is denied")
                            setMessage("Can't scan barcodes without camera. If you already denied the permission with [Don't ask again] checked, and want to use this feature, please enable permission manually at App info settings.")
                            setPositiveButton("OK") { _, _ -> }
                            setNeutralButton("Settings") { _, _ ->
                                val si = Intent().apply {
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS

                                    data = Uri.fromParts("package", packageName, null)

                                }

                                startActivity(si)

                            }
                        }.create().show()

                    }
                }
                return
            }

        }
    }

    override fun onResume() {
        super.onResume()

        // Permission is rechecked on every resume, so a grant made in system settings starts the
        // camera on return. It is asked for on the first resume only, since the request's own
        // dialogs pause and resume the page; the permission button asks again.
        requireActivity().run {
            if (isCameraPermissionGranted(this)) {
                switchCamera()
            }else if (!permissionAsked) {
                permissionAsked = true
                requestCameraPermission(this, this@ScanFragment)
            }
        }

        activity?.run {
            // The permission button shows only while permission is missing. The flash button needs
            // both the permission and a flash unit.
            findViewById<FButton>(R.id.btCameraPermission).visibility = if(isCameraPermissionGranted(this)) View.GONE else View.VISIBLE
            findViewById<FButton>(R.id.btFlash).visibility = if(isCameraPermissionGranted(this)
                && packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
