/*
 * Drives the gallery page of the main screen with generated PNG pictures. pick opens the page,
 * presses Open image, and checks the chooser. It then hands the picture's Uri straight to the
 * page's onActivityResult, as if the user had chosen it. Tests check the screen that follows: a
 * detail screen for one code, SelectionActivity for several, a dialog for none, or a toast for an
 * unreadable file. They also check what the repository holds afterwards.
 */
package com.garvezo.qr.code.scanner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.barcode.store.BarcodeRepository
import com.garvezo.qr.code.scanner.model.data.BarcodeContentType
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.model.data.BarcodeType
import com.garvezo.qr.code.scanner.ui.a_main_activity.b_gallery.GalleryFragment
import com.garvezo.qr.code.scanner.ui.c_selection_activity.SelectionActivity
import com.google.zxing.BarcodeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@Config(shadows = [MediaStoreBitmaps::class])
class GalleryTest : AppTest() {
    private fun galleryPage(): GalleryFragment {
        // Page 1 of the main ViewPager holds the gallery. single() fails unless exactly one
        // GalleryFragment is among the screen's child fragments.
        screen().requireView().findViewById<ViewPager>(R.id.vpMain).currentItem = 1
        idle()
        return screen().childFragmentManager.fragments.filterIsInstance<GalleryFragment>().single()
    }

    /** The user picks this picture in the chooser the Open image button started. */
    private fun pick(picture: Uri) {
        val page = galleryPage()
        click(R.id.btOpenImage, page.requireView())
        // Open image starts a chooser for a result. The test only checks that chooser and then
        // answers it itself.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // Only the low 16 bits are compared, because a request started for a fragment can carry
        // extra bits above them.
        assertEquals(99, chooser.requestCode and 0xffff)
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        page.onActivityResult(99, Activity.RESULT_OK, Intent().setData(picture))
        idle()
    }

    @Test
    fun pictureOfEachContentTypeIsSavedAndOpensItsDetail() {
        launch()
        // Twelve pictures, each paired with the detail screen it must open. The order matters for
        // the index checks below.
        val pictures = listOf(
            picture("https://example.com/page") to UrlDetailFragment::class,
            picture("WIFI:S:Home;T:WPA;P:secret;;") to WiFiDetailFragment::class,
            picture("MATMSG:TO:ann@example.com;SUB:Hi;BODY:Hello;;") to EmailDetailFragment::class,
            picture("tel:+15550100") to PhoneDetailFragment::class,
            picture("SMSTO:+15550100:See you") to SmsDetailFragment::class,
            picture("geo:48.85,2.35") to GeoDetailFragment::class,
            picture("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20240305T070409Z\nDTEND:20240305T090000Z\nEND:VEVENT") to CalendarEventDetailFragment::class,
            picture("MECARD:N:Doe,John;TEL:+15550100;EMAIL:john@example.com;;") to ContactInfoDetailFragment::class,
            picture("9780306406157", format = BarcodeFormat.EAN_13) to ISBNDetailFragment::class,
            picture("4006381333931", format = BarcodeFormat.EAN_13) to ProductDetailFragment::class,
            picture("just words") to TextDetailFragment::class,
            picture(LICENCE, format = BarcodeFormat.PDF_417) to DriverLicenseDetailFragment::class,
        )
        for ((picture, detail) in pictures) {
            pick(picture)
            assertEquals(detail, screen()::class)
            // Back leaves the detail screen, so the next pick starts again from the gallery page.
            activity.onBackPressed()
            idle()
        }
        // The checks below rely on scan order: index i is the i-th picture, so 8 and 9 are the
        // EAN-13 codes and 11 is the licence.
        val scanned = BarcodeRepository.items.map { it.barcode }
        assertEquals(pictures.size, scanned.size)
        assertEquals(BarcodeType.QR_CODE.code, scanned[0].format)
        assertEquals(BarcodeType.EAN_13.code, scanned[8].format)
        assertEquals(BarcodeType.PDF417.code, scanned[11].format)
        // The sorted content codes must equal every BarcodeContentType code, so the pictures must
        // cover each content type exactly once.
        assertEquals(BarcodeContentType.entries.map { it.code }.sorted(),
            scanned.map { it.valueFormat }.sorted())
        assertEquals("https://example.com/page", scanned[0].rawValue)
        assertEquals("secret", scanned[1].wifi.password)
        assertEquals("Hi", scanned[2].email.subject)
        assertEquals("+15550100", scanned[3].phone.number)
        assertEquals("See you", scanned[4].sms.message)
        assertEquals(2.35, scanned[5].geoPoint.lng, 0.0)
        // 7 is the UTC hour of DTSTART 070409Z.
        assertEquals(7, scanned[6].calendarEvent.start.hours)
        assertEquals("john@example.com", scanned[7].contactInfo.emails[0].address)
        assertEquals("D1234562", scanned[11].driverLicense.licenseNumber)
    }

    @Test
    fun pictureWithTwoCodesOpensTheSelection() {
        launch()
        pick(picture("left", "right"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SelectionActivity::class.java.name, started.component!!.className)
        // With two codes, both go to SelectionActivity as a list extra. They are compared as a
        // set, leaving their order unchecked, and none is saved.
        val codes = started.getParcelableArrayListExtra<BarcodeData>("INTENT_KEY_SCANNED_BARCODES")!!
        assertEquals(setOf("left", "right"), codes.map { it.barcode.rawValue }.toSet())
        assertTrue(BarcodeRepository.items.isEmpty())
    }

    @Test
    fun pictureWithoutCodesSaysNotFoundAndAnUnreadableOneSaysSo() {
        launch()
        // With no texts, picture() gives a 40 by 340 white image that holds no code.
        pick(picture())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Not found", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)

        // A file Uri for a file never written makes the read fail, which the page reports in a
        // toast.
        pick(Uri.fromFile(File(context.cacheDir, "missing.png")))
        assertEquals("Failure delivering result. Can't read from source.", ShadowToast.getTextOfLatestToast())
        assertTrue(BarcodeRepository.items.isEmpty())
    }
}
