/*
 * Drives each creator on the main screen's Generate page by typing into its fields. Each test then
 * presses Generate and reads the result picture back with ZXing to check the encoded text and
 * format. Every creator first checks that empty fields only give a toast. Later tests cover
 * advanced mode's format dialog, sharing, and saving through MediaStore or, with SDK_INT forced to
 * 28, through a permission request and a name dialog. The default time zone and SDK_INT are
 * JVM-wide statics, so an @After step restores both.
 */
package com.garvezo.qr.code.scanner

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.garvezo.qr.code.scanner.adutils.getMainPreferences
import com.garvezo.qr.code.scanner.ui.e_creator_activity.ResultCreatorFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.TimeZone

class GenerateTest : AppTest() {
    /**
     * Both values are captured when the test object is built, then put back by restore after each
     * test.
     */
    private val zone: TimeZone = TimeZone.getDefault()
    private val sdk = Build.VERSION.SDK_INT

    @After
    fun restore() {
        TimeZone.setDefault(zone)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }

    /** The Generate page's card for a creator, tapped. */
    private fun openCreator(card: Int) {
        launch()
        // Page 3 of the main ViewPager holds the creator cards.
        screen().requireView().findViewById<ViewPager>(R.id.vpMain).currentItem = 3
        idle()
        click(card)
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    private fun type(field: Int, text: String) = screen().requireView().findViewById<EditText>(field).setText(text)

    private fun decode(bitmap: Bitmap): Result {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // HybridBinarizer turns the ARGB pixels into black and white for the reader. TRY_HARDER
        // asks ZXing to favour accuracy over speed.
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return MultiFormatReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true))
    }

    /** Generate, then the result screen's picture read back with ZXing. */
    private fun generated(): Result {
        click(R.id.btGenerate)
        assertTrue(screen() is ResultCreatorFragment)
        // The picture is read from generated_barcode.png in the app's files directory, so the
        // check sees what the app wrote, not what it displays.
        return decode(BitmapFactory.decodeFile(context.getFileStreamPath("generated_barcode.png").path))
    }

    private fun assertEmptyFieldsCannotGenerate() {
        click(R.id.btGenerate)
        // With empty fields, Generate only shows this toast and the creator stays on screen.
        assertEquals("Cannot generate Barcode", ShadowToast.getTextOfLatestToast())
        assertTrue(screen() !is ResultCreatorFragment)
    }

    @Test
    fun urlCreator() {
        openCreator(R.id.btCreatorUrl)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etUrl, "https://example.com")
        val result = generated()
        assertEquals("https://example.com", result.text)
        assertEquals(BarcodeFormat.QR_CODE, result.barcodeFormat)
    }

    @Test
    fun wifiCreator() {
        openCreator(R.id.btCreatorWifi)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etSsid, "Home")
        type(R.id.etPassword, "secret")
        screen().requireView().findViewById<RadioButton>(R.id.rbWep).isChecked = true
        // The checked radio button fills the T field, and the WIFI text ends in two semicolons.
        assertEquals("WIFI:S:Home;T:WEP;P:secret;;", generated().text)
    }

    @Test
    fun calendarCreatorFillsTimesFromThePickers() {
        // Under UTC, the picked local times equal the Z times in the output.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        openCreator(R.id.btCreatorCalendar)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etTitle, "Party")
        for ((field, hour) in listOf(R.id.etStart to 7, R.id.etEnd to 9)) {
            click(field)
            val date = ShadowDialog.getLatestDialog() as DatePickerDialog
            // The picker's months are zero-based, so 2 is March.
            date.updateDate(2024, 2, 5)
            // Confirming the date opens the time picker, which then becomes the latest dialog.
            date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
            idle()
            val time = ShadowDialog.getLatestDialog() as TimePickerDialog
            // Start gets 07:04 and end gets 09:04.
            time.updateTime(hour, 4)
            time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        assertEquals("Tue, 05 Mar 2024 07:04:00", screen().requireView().findViewById<EditText>(R.id.etStart).text.toString())
        type(R.id.etLocation, "Town hall")
        // Times are written in UTC with a Z suffix, in the order SUMMARY, DTSTART, DTEND,
        // LOCATION.
        assertEquals("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20240305T070400Z\nDTEND:20240305T090400Z\nLOCATION:Town hall\nEND:VEVENT",
            generated().text)
    }

    @Test
    fun contactCreator() {
        openCreator(R.id.btCreatorContact)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etFirst, "John")
        type(R.id.etLast, "Doe")
        type(R.id.etPhone, "111")
        type(R.id.etEmail, "john@example.com")
        type(R.id.etAddress, "1 Main St; Apt 2")
        // N is Last,First, and the fields run TEL, ADR, EMAIL. The semicolon typed in the address
        // is escaped with a backslash, because MECARD separates fields with semicolons.
        assertEquals("MECARD:N:Doe,John;TEL:111;ADR:1 Main St\\; Apt 2;EMAIL:john@example.com;;", generated().text)
    }

    @Test
    fun emailCreator() {
        openCreator(R.id.btCreatorEmail)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etEmail, "ann@example.com")
        type(R.id.etSubject, "Hi")
        // An empty body is still written, as an empty BODY field.
        assertEquals("MATMSG:TO:ann@example.com;SUB:Hi;BODY:;;", generated().text)
    }

    @Test
    fun geoCreator() {
        openCreator(R.id.btCreatorGeo)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etLatitude, "10.5")
        type(R.id.etLongitude, "106.7")
        assertEquals("geo:10.5,106.7", generated().text)
    }

    @Test
    fun isbnCreatorMakesAnEan13ForThirteenDigits() {
        openCreator(R.id.btCreatorISBN)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etIsbn, "9780306406157")
        val result = generated()
        assertEquals("9780306406157", result.text)
        // Thirteen digits give an EAN-13 rather than a QR code.
        assertEquals(BarcodeFormat.EAN_13, result.barcodeFormat)
    }

    @Test
    fun phoneCreator() {
        openCreator(R.id.btCreatorPhone)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etPhone, "0123456789")
        assertEquals("tel:0123456789", generated().text)
    }

    @Test
    fun productCreatorMakesAQrCodeForOtherText() {
        openCreator(R.id.btCreatorProduct)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etProduct, "12345")
        val result = generated()
        assertEquals("12345", result.text)
        // Unlike the thirteen digits of the ISBN test, 12345 comes out as a QR code.
        assertEquals(BarcodeFormat.QR_CODE, result.barcodeFormat)
    }

    @Test
    fun smsCreator() {
        openCreator(R.id.btCreatorSMS)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etPhone, "12345")
        type(R.id.etMessage, "Hi")
        assertEquals("SMSTO:12345:Hi", generated().text)
    }

    @Test
    fun textCreator() {
        openCreator(R.id.btCreatorText)
        assertEmptyFieldsCannotGenerate()
        type(R.id.etText, "hello world")
        assertEquals("hello world", generated().text)
    }

    @Test
    fun advancedModeOffersTheFormatsThatFitAndMakesTheChosenOne() {
        // With advanced mode on, Generate opens a dialog of formats and sizes instead of going
        // straight to the result.
        getMainPreferences(context).edit().putBoolean("KEY_SP_ADVANCED_MODE", true).apply()
        openCreator(R.id.btCreatorText)
        type(R.id.etText, "HELLO")
        click(R.id.btGenerate)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // HELLO contains letters, so the formats meant for digits are hidden.
        for (digitsOnly in listOf(R.id.rbEAN_8, R.id.rbUPC_E, R.id.rbEAN_13, R.id.rbUPC_A, R.id.rbITF)) {
            assertEquals(View.GONE, dialog.findViewById<View>(digitsOnly)!!.visibility)
        }
        dialog.findViewById<RadioButton>(R.id.rbCODE_128)!!.isChecked = true
        // rb2000 picks the picture size, which is why the saved PNG is 2000 pixels wide.
        dialog.findViewById<RadioButton>(R.id.rb2000)!!.isChecked = true
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val picture = BitmapFactory.decodeFile(context.getFileStreamPath("generated_barcode.png").path)
        assertEquals(2000, picture.width)
        assertEquals(BarcodeFormat.CODE_128, decode(picture).barcodeFormat)
    }

    @Test
    fun resultScreenSharesAndSavesThePicture() {
        openCreator(R.id.btCreatorText)
        type(R.id.etText, "keep me")
        generated()
        click(R.id.btShare)
        // Share goes through a chooser. Its inner intent carries a PNG file Uri whose picture
        // decodes back to the typed text.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        assertEquals("keep me", decode(BitmapFactory.decodeFile(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path)).text)

        val saved = ByteArrayOutputStream()
        // On this SDK the picture is saved through MediaStore. The shadow resolver gives the first
        // insert row 1, so a stream registered at collection/1 catches the written bytes.
        val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        shadowOf(context.contentResolver).registerOutputStream(Uri.parse("$collection/1"), saved)
        click(R.id.btSave)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Image saved!", ShadowToast.getTextOfLatestToast())
        val name = shadowOf(context.contentResolver).insertStatements.single().contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        // The display name is only digits followed by .png.
        assertTrue(name.matches(Regex("\\d+\\.png")))
        val bytes = saved.toByteArray()
        assertEquals("keep me", decode(BitmapFactory.decodeByteArray(bytes, 0, bytes.size)).text)
    }

    @Test
    fun beforeAndroidQSaveAsksForStorageAndRefusesANameThatLeavesTheFolder() {
        // Forcing SDK_INT to 28 sends saving down the pre-Q path: a storage permission request,
        // then a dialog asking for a file name.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        openCreator(R.id.btCreatorText)
        type(R.id.etText, "keep me")
        generated()
        for ((name, toast) in listOf("../escape" to "Failed to save image", "mine" to "Image saved!")) {
            click(R.id.btSave)
            // Each save asks for the permission again, with the request code the activity's
            // callback is given below.
            assertEquals(33, shadowOf(activity).lastRequestedPermission.requestCode)
            shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Both the grant and the callback are simulated; the callback is what opens the name
            // dialog.
            activity.onRequestPermissionsResult(33, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            findEditText(dialog.window!!.decorView)!!.setText(name)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            // Denying again makes the next round ask for the permission anew.
            shadowOf(activity.application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        assertTrue(File(pictures, "SavedQRCode/mine.png").length() > 0)
        // "../escape" fails and leaves no escape.png in Pictures, while "mine" lands in the
        // SavedQRCode folder.
        assertTrue(!File(pictures, "escape.png").exists())
    }

    /**
     * A depth-first search for the first EditText under the dialog's decor view, since the name
     * field is not looked up by id.
     */
    private fun findEditText(view: View): EditText? = view as? EditText
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findEditText(group.getChildAt(it)) } }
}
