/*
 * Robolectric tests of the Scan page that skip the camera: they call the reader's onScanned
 * callback directly with made-up barcodes. They cover the beep and vibration on a single scan and
 * the saving of one code. They also cover the list of distinct codes that multiple-scan mode
 * collects, the camera permission dialogs, and the flash and zoom controls. Tests that scan call
 * grantCamera before launch so the page opens a camera; the permission test starts without it.
 * Multiple-scan mode is chosen by setting KEY_SP_MULTIPLE_SCAN in the main preferences before
 * launch.
 */
package com.garvezo.qr.code.scanner

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.barcode.store.BarcodeRepository
import com.garvezo.qr.code.scanner.adutils.getMainPreferences
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.a_main_activity.c_scan.ScanFragment
import com.garvezo.qr.code.scanner.ui.c_selection_activity.SelectionActivity
import info.hoang8f.widget.FButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.google.zxing.BarcodeFormat
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToneGenerator
import java.time.Duration

class ScanTest : AppTest() {
    private fun grantCamera() = shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)

    /**
     * The scan page is a child fragment of the current screen, and single fails unless exactly one
     * is present.
     */
    private fun scanPage(): ScanFragment =
        screen().childFragmentManager.fragments.filterIsInstance<ScanFragment>().single()

    /** Plays the camera: the reader hands the code to the app's callback. */
    private fun cameraSees(text: String) {
        // Calls the reader's callback directly, then runs queued main-thread work so the page's
        // response can be checked.
        scanPage().barcodeCapture.barcodeRetriever.onScanned(barcodeOf(text))
        idle()
    }

    @Test
    fun singleScanBeepsVibratesSavesOnceAndOpensDetail() {
        grantCamera()
        launch()
        // Cleared after launch so that only tones from this scan are counted.
        ShadowToneGenerator.reset()
        val camera = scanPage().barcodeCapture.barcodeRetriever
        camera.onScanned(barcodeOf("https://example.com/scan"))
        // The same code arrives twice before any idle, but only one save, one tone and one detail
        // screen follow, so the repeat is dropped.
        camera.onScanned(barcodeOf("https://example.com/scan"))
        idle()

        // A URL code opens the URL detail screen.
        assertTrue(screen() is UrlDetailFragment)
        assertEquals(1, BarcodeRepository.items.size)
        waitForDatabase()
        assertEquals("https://example.com/scan", storedCodes().single().barcode.rawValue)
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        assertEquals(HapticFeedbackConstants.KEYBOARD_PRESS,
            shadowOf(activity.findViewById<View>(R.id.rlMain)).lastHapticFeedbackPerformed())
    }

    @Test
    fun multipleScanCollectsDistinctCodesOnTheScanPageAndDoneOpensSelection() {
        grantCamera()
        getMainPreferences(context).edit().putBoolean("KEY_SP_MULTIPLE_SCAN", true).apply()
        launch()
        val page = scanPage()
        cameraSees("first")
        // A second of main-looper time passes before first is read again, and the repeat is still
        // not collected, so the list holds distinct codes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        cameraSees("first")
        cameraSees("second")

        assertEquals(listOf("first", "second"), page.scannedItems.map { it.barcode.rawValue })
        val pageView = page.requireView()
        // The count covers every collected code and the shown value is the newest one: 2 codes,
        // with second shown last.
        assertEquals("2 items scanned. Last item:", pageView.findViewById<TextView>(R.id.tvInformation).text)
        assertEquals(View.VISIBLE, pageView.findViewById<View>(R.id.llScannedInfo).visibility)
        assertEquals("second", pageView.findViewById<TextView>(R.id.tvDisplayValue).text.toString())
        // In multiple-scan mode nothing reaches the repository until the selection screen saves
        // it.
        assertTrue(BarcodeRepository.items.isEmpty())

        click(R.id.btDone, pageView)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SelectionActivity::class.java.name, started.component!!.className)
        // The codes reach SelectionActivity under this extra key in scan order, and Done then
        // empties the page's list.
        val handedOn = started.getParcelableArrayListExtra<BarcodeData>("INTENT_KEY_SCANNED_BARCODES")!!
        assertEquals(listOf("first", "second"), handedOn.map { it.barcode.rawValue })
        assertTrue(page.scannedItems.isEmpty())
    }

    @Test
    fun sameTextInAnotherFormatIsADifferentCode() {
        grantCamera()
        getMainPreferences(context).edit().putBoolean("KEY_SP_MULTIPLE_SCAN", true).apply()
        launch()
        val page = scanPage()
        page.barcodeCapture.barcodeRetriever.onScanned(barcodeOf("ABC-123"))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The raw text is the same but the format is CODE_128, and it is counted as a second code,
        // so the format is part of what makes a code distinct.
        page.barcodeCapture.barcodeRetriever.onScanned(barcodeOf("ABC-123", BarcodeFormat.CODE_128))
        idle()
        assertEquals(2, page.scannedItems.size)
    }

    @Test
    fun cameraPermissionIsAskedWithRationaleAndADenialOffersSettings() {
        // Makes the page show its rationale dialog before it asks for the camera.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        launch()
        val rationale = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Needs access to camera", rationale.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        val page = scanPage()
        // Calls the page's result handler directly with request code 100 and a denial.
        page.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        val denied = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Camera permission request is denied", denied.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // The system's permission dialog pauses and resumes the app.
        controller.pause().resume()
        // The denied dialog has to survive the pause and resume and stay the latest dialog, not be
        // replaced by another.
        assertEquals(denied, ShadowDialog.getLatestDialog())
        // The neutral button leads to this app's page in the system settings.
        denied.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        grantCamera()
        page.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // A later grant with the same request code opens the camera.
        assertNotNull(page.barcodeCapture.mCameraSource.mCamera)
    }

    @Test
    fun flashButtonFlipsAndZoomBarShowsTheRatio() {
        grantCamera()
        launch()
        val camera = scanPage().barcodeCapture.mCameraSource.mCamera
        val parameters = camera.parameters
        // These settings give the camera off and torch flash modes and zoom steps 0 to 2, with
        // ratios in hundredths: 100, 150 and 200 stand for 1.00x, 1.50x and 2.00x.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH)
        parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
        parameters.set("zoom-supported", "true")
        parameters.set("max-zoom", "2")
        parameters.set("zoom-ratios", "100,150,200")
        camera.parameters = parameters
        // Runs main-looper work due within half a second before the page's controls are checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val view = scanPage().requireView()
        val flash = view.findViewById<FButton>(R.id.btFlash)
        // One tap switches the flash from off to torch, and the button then reads FLASH OFF, the
        // action of the next tap.
        flash.performClick()
        assertEquals("FLASH OFF", flash.text.toString())
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, scanPage().barcodeCapture.mCameraSource.mCamera.parameters.flashMode)

        val zoom = view.findViewById<SeekBar>(R.id.sbZoom)
        assertEquals(View.VISIBLE, zoom.visibility)
        // Progress 5000 lands on the middle ratio, 150, which shows as 1.50x with a space on each
        // side.
        zoom.progress = 5000
        assertEquals(" Zoom: 1.50x ", view.findViewById<TextView>(R.id.tvZoomInformation).text.toString())
    }
}
