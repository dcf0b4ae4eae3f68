package com.garvezo.qr.code.scanner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import app.ads.manager.AdManager
import app.barcode.ScanStatus
import app.barcode.store.BarcodeRepository
import app.barcode.store.LoadBarcodesTask
import com.android.billingclient.api.BillingClientImpl
import com.garvezo.qr.code.scanner.adutils.setPersonalizedAds
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.model.data.BarcodeSource
import com.garvezo.qr.code.scanner.model.database.BarcodeDataDB
import com.garvezo.qr.code.scanner.ui.a_main_activity.MainActivity
import com.google.android.gms.vision.barcode.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.Result
import com.google.android.gms.vision.barcode.FrameDecoder
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.FutureTask

/** A driver licence as its PDF417 code holds it, in the AAMVA layout. */
const val LICENCE = "@\n\u001e\rANSI 636000090001DL00310136DLDAQD1234562\nDCSLEE\nDACANN\nDADMARIE\nDBC2\nDAG1 MAIN ST\n" +
    "DAIANYTOWN\nDAJVA\nDAK123450000\nDBD01012020\nDBA01012030\nDBB05151990\nDCGUSA\r"

/**
 * Shared steps of the job tests: a fresh app state (the app's singletons outlive a test), the
 * running app, the main looper, the database.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    val context: Context get() = RuntimeEnvironment.getApplication()
    lateinit var activity: MainActivity
    lateinit var controller: ActivityController<MainActivity>

    @Before
    fun resetAppState() {
        BarcodeDataDB.instance = null
        BarcodeRepository.items.clear()
        BarcodeRepository.idCounter = 0
        BarcodeRepository.ready = false
        BarcodeRepository.listener = null
        BarcodeRepository.database = null
        ScanStatus.isScanEnabled = true
        AdManager.interstitialAd = null
        BillingClientImpl.setPurchasesForTest(null)
        // A stored consent keeps the consent form away; the ads tests clear it.
        setPersonalizedAds(context, "NON_PERSONALIZED")
    }

    /** Starts the app and lets it load its history. */
    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        waitForDatabase()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the app's database tasks finish, then delivers their results on the main thread. */
    fun waitForDatabase() {
        val queued = FutureTask { }
        AsyncTask.SERIAL_EXECUTOR.execute(queued)
        queued.get()
        idle()
    }

    /** What the database holds, read as the app reads it at start. */
    fun storedCodes(): List<BarcodeData> {
        var loaded: List<BarcodeData> = emptyList()
        LoadBarcodesTask(BarcodeRepository.database!!.barcodeDao) { loaded = it }.execute()
        waitForDatabase()
        return loaded
    }

    /** The screen the navigation graph shows now. */
    fun screen(): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    fun click(id: Int, root: View = screen().requireView()) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    /** The Barcode a reader delivers for a QR code holding this text. */
    fun barcodeOf(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): Barcode =
        FrameDecoder.toBarcode(Result(text, null, null, format))

    fun codeData(text: String) =
        BarcodeData(0L, barcodeOf(text), null, 0L, null, null, null, BarcodeSource.CAMERA, false, false, 365)

    /** A PNG file of a white picture with a code of each text side by side (QR unless told). */
    fun picture(vararg texts: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): Uri {
        val size = 300
        val bitmap = Bitmap.createBitmap(size * texts.size + 40, size + 40, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        texts.forEachIndexed { index, text ->
            val matrix = MultiFormatWriter().encode(text, format, size, size)
            for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
                if (matrix.get(x, y)) bitmap.setPixel(20 + index * size + x, 20 + y, Color.BLACK)
            }
        }
        val file = File.createTempFile("picture", ".png", context.cacheDir)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}
