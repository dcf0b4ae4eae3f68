/*
 * Opens each detail screen from a Barcode built the way a reader delivers it. Each test checks the
 * field rows the screen lists and that Copy puts those rows on the clipboard. It then checks that
 * the action buttons start the expected intents. Every test follows one order: launch,
 * showBarcodeDetailFragment, then a looper idle. Before a button is clicked, installHandler
 * registers a matching activity in the shadow package manager, and started() then takes the intent
 * the click sent. The calendar test changes the default time zone, and an @After step puts it
 * back.
 */
package com.garvezo.qr.code.scanner

import android.app.SearchManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garvezo.qr.code.scanner.adutils.showBarcodeDetailFragment
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.model.data.BarcodeSource
import com.google.android.gms.vision.barcode.Barcode
import com.google.zxing.BarcodeFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone

/** A tall screen, so that every field row is laid out. */
@Config(qualifiers = "h2000dp")
class DetailTest : AppTest() {
    /**
     * The default zone is captured when the test object is built, so the calendar test's change to
     * it does not leak into later tests in the same JVM.
     */
    private val zone: TimeZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Opens the detail screen of a code, as a scan or a history row does. */
    private fun open(barcode: Barcode) {
        // launch waits for the history to load, so the detail screen is pushed onto an app that is
        // ready.
        launch()
        // Builds the same record as codeData, with source CAMERA and a zero id and time. The
        // screen is shown straight from this record, without a scan.
        showBarcodeDetailFragment(activity, BarcodeData(0L, barcode, null, 0L, null, null, null, BarcodeSource.CAMERA, false, false, 365))
        // Runs the pending fragment transaction, so screen() returns the new detail screen.
        idle()
    }

    /**
     * Goes through barcodeOf, so the text is parsed into a content type as a reader would parse
     * it; for example, a tel: text gets the phone screen.
     */
    private fun open(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE) = open(barcodeOf(text, format))

    /** The field rows the screen lists, "header: content". */
    private fun fields(): List<String> {
        // Only rows the RecyclerView has laid out are its children, which is why the class asks
        // for a tall screen.
        val list = screen().requireView().findViewById<RecyclerView>(R.id.rvContent)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            // Each row becomes header, colon, space, content. An empty content therefore leaves a
            // row like "Organization: ", as the MECARD test expects.
            it.findViewById<TextView>(R.id.tvHeader).text.toString() + ": " + it.findViewById<TextView>(R.id.tvContent).text
        }
    }

    /** Copy puts the app's stamp and then the listed fields on the clipboard. */
    private fun assertCopyGivesTheFields() {
        click(R.id.btCopy)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Reads the first clip item as plain text.
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied.startsWith("Scanned with *QR Code Scanner*\n"))
        assertTrue(copied.endsWith("\n\n" + fields().joinToString("\n") + "\n"))
    }

    /** Another app on the device that handles this kind of intent. */
    private fun installHandler(action: String, scheme: String? = null, targetPackage: String = "other.app", type: String? = null) {
        val component = ComponentName(targetPackage, "Handler")
        // The filter holds the action, the default category, and the scheme or MIME type if one is
        // given, so the app's intent resolves to this activity.
        val filter = IntentFilter(action).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            scheme?.let { addDataScheme(it) }
            type?.let { addDataType(it) }
        }
        // addActivityIfNotPresent means two handlers for the same component do not clash, as when
        // the contact test installs both dial and insert handlers in other.app.
        shadowOf(context.packageManager).addActivityIfNotPresent(component)
        shadowOf(context.packageManager).addIntentFilterForActivity(component, filter)
    }

    /**
     * Takes the oldest started intent not yet taken, so successive calls return the starts in
     * order.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    private fun chooseInDialog(index: Int) {
        // The latest dialog the app showed must be an AlertDialog with a list; the row at index is
        // clicked.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(dialog.listView).performItemClick(index)
        idle()
    }

    @Test
    fun urlScreenOpensThePageAndSharesItsCode() {
        open("https://example.com/a")
        assertTrue(screen() is UrlDetailFragment)
        assertEquals(listOf("Url: https://example.com/a"), fields())
        assertCopyGivesTheFields()
        installHandler(Intent.ACTION_VIEW, "https")
        click(R.id.btOpenUrl)
        assertEquals(Uri.parse("https://example.com/a"), started().data)

        click(R.id.btShare)
        // Share starts a chooser, and the send intent is read from the chooser's EXTRA_INTENT.
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Url: https://example.com/a\n"))
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream is a file Uri of the code's picture. A nonzero length shows the image
        // was written before the share started.
        assertTrue(java.io.File(image.path!!).length() > 0)
    }

    @Test
    fun textScreenSearchesTheWeb() {
        open("just some words")
        assertEquals(listOf("Text: just some words"), fields())
        assertCopyGivesTheFields()
        installHandler(Intent.ACTION_WEB_SEARCH)
        click(R.id.btSearchText)
        // The web search gets the whole text as its query.
        assertEquals("just some words", started().getStringExtra(SearchManager.QUERY))
    }

    @Test
    fun wifiScreenListsTheNetwork() {
        open("WIFI:S:Home;T:WEP;P:secret;;")
        // Rows come in SSID, Password, Encryption order, not the order the fields have in the WIFI
        // text.
        assertEquals(listOf("SSID: Home", "Password: secret", "Encryption: WEP"), fields())
        assertCopyGivesTheFields()
    }

    @Test
    fun calendarScreenShowsTheTimesAndAddsTheEvent() {
        // Tokyo is nine hours ahead of UTC and has no daylight saving, so the expected shifts
        // below hold for any date.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        // DTSTART ends in Z and is read as UTC. DTEND has no Z and is read in the default zone.
        open("BEGIN:VEVENT\nSUMMARY:Party\nLOCATION:Town hall\nDTSTART:20240305T070409Z\nDTEND:20240305T180000\nEND:VEVENT")
        // 07:04:09 UTC shown in Tokyo is 16:04:09.
        assertEquals("Start Time: Tue, 05 Mar 2024 16:04:09", fields()[5])
        // The zoneless end keeps its 18:00:00 as local time.
        assertEquals("End Time: Tue, 05 Mar 2024 18:00:00", fields()[6])
        assertEquals("Summary: Party", fields()[0])
        assertCopyGivesTheFields()
        installHandler(Intent.ACTION_INSERT, "content")
        click(R.id.btAddToCalendar)
        val insert = started()
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.data)
        assertEquals("Party", insert.getStringExtra(CalendarContract.Events.TITLE))
        // The extras are in milliseconds, so they are divided down to seconds.
        assertEquals(1709622249L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 1000)
        // 1709629200 minus 1709622249 is 6951 s, or 1 h 55 min 51 s. That is the gap from 16:04:09
        // to 18:00:00 Tokyo time, so both instants agree with the shown times.
        assertEquals(1709629200L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) / 1000)
        installHandler(Intent.ACTION_VIEW, "geo", "com.google.android.apps.maps")
        click(R.id.btOpenInMaps)
        // The map query is the LOCATION text placed after geo:0,0?q=, with the space left as it
        // is.
        assertEquals("geo:0,0?q=Town hall", started().data.toString())
    }

    @Test
    fun calendarScreenWithoutLocationHidesTheMapButtons() {
        open("BEGIN:VEVENT\nSUMMARY:Call\nDTSTART:20240305T070409Z\nEND:VEVENT")
        // Without LOCATION, both map actions are removed from the layout, not just disabled.
        assertEquals(View.GONE, screen().requireView().findViewById<View>(R.id.btOpenInMaps).visibility)
        assertEquals(View.GONE, screen().requireView().findViewById<View>(R.id.btDirection).visibility)
    }

    @Test
    fun contactScreenNumbersAndTypesItsEntriesAndLetsTheUserPickANumber() {
        // The card has two typed TEL entries, one typed EMAIL and one untyped EMAIL, and an ADR
        // with empty parts.
        open("BEGIN:VCARD\nVERSION:3.0\nN:Doe;John\nFN:John Doe\nORG:Acme\nTITLE:Boss\nTEL;TYPE=WORK:111\nTEL;TYPE=CELL:222\n" +
            "EMAIL;TYPE=HOME:john@home.example\nEMAIL:john@example.com\nURL:https://john.example\nADR:;;1 Main St;Springfield;;12345;\nEND:VCARD")
        // Repeated kinds are numbered from 1 and show their TYPE as a word, with CELL shown as
        // Mobile. An entry without a type gets no parenthesis. The address joins only the
        // non-empty ADR parts with commas.
        assertEquals(listOf("Name: John Doe", "Organization: Acme", "Title: Boss", "Phone 1 (Work): 111", "Phone 2 (Mobile): 222",
            "Email 1 (Home): john@home.example", "Email 2: john@example.com", "Url: https://john.example", "Address: 1 Main St, Springfield, 12345"), fields())
        assertCopyGivesTheFields()
        installHandler(Intent.ACTION_DIAL, "tel")
        click(R.id.btCall)
        // With two numbers, Call asks which one to use; row 1 is the second number, 222.
        chooseInDialog(1)
        assertEquals(Uri.parse("tel:222"), started().data)

        installHandler(Intent.ACTION_INSERT, type = ContactsContract.Contacts.CONTENT_TYPE)
        // Drops any queued starts, so started() below returns the insert intent.
        shadowOf(activity).clearNextStartedActivities()
        click(R.id.btAddToContacts)
        val insert = started()
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, insert.type)
        // The first number goes in PHONE with its type in PHONE_TYPE; the second number's type
        // goes in SECONDARY_PHONE_TYPE.
        assertEquals("111", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_WORK, insert.getIntExtra(ContactsContract.Intents.Insert.PHONE_TYPE, 0))
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, insert.getIntExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, 0))
    }

    @Test
    fun contactScreenWithOneNumberAndNoAddressSaysSo() {
        // MECARD's N is Last,First, shown as "Jane Doe". With a single number, SMS goes straight
        // to it and no choice dialog appears.
        open("MECARD:N:Doe,Jane;TEL:333;;")
        assertEquals(listOf("Name: Jane Doe", "Organization: ", "Title: ", "Phone: 333"), fields())
        installHandler(Intent.ACTION_SENDTO, "smsto")
        click(R.id.btSms)
        assertEquals(Uri.parse("smsto:333"), started().data)
        click(R.id.btOpenInMaps)
        // With no address or email, the map and email buttons only show a toast and start nothing.
        assertEquals("No address found", ShadowToast.getTextOfLatestToast())
        click(R.id.btSendEmail)
        assertEquals("No email found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun driverLicenseScreenListsTheLicence() {
        open(LICENCE, BarcodeFormat.PDF_417)
        assertTrue(screen() is DriverLicenseDetailFragment)
        // Each AAMVA element becomes a row. The dates keep their raw digits, and the gender its
        // raw value.
        assertEquals(listOf("Document Type: DL", "First Name: ANN", "Middle Name: MARIE", "Last Name: LEE", "Gender: 2",
            "Address Street: 1 MAIN ST", "Address City: ANYTOWN", "Address State: VA", "Address Zip: 123450000",
            "License Number: D1234562", "Issue Date: 01012020", "Expiry Date: 01012030", "Birth Date: 05151990",
            "Issuing Country: USA"), fields())
        assertCopyGivesTheFields()
        // Other text that starts with "@" is no licence.
        assertEquals(Barcode.TEXT, barcodeOf("@ANSI 636000090001 notes").valueFormat)
    }

    @Test
    fun emailScreenComposesTheMail() {
        open("MATMSG:TO:ann@example.com;SUB:Hi;BODY:Hello there;;")
        assertEquals(listOf("Email Address: ann@example.com", "Subject: Hi", "Body: Hello there"), fields())
        assertCopyGivesTheFields()
        installHandler(Intent.ACTION_SENDTO, "mailto")
        click(R.id.btSendEmail)
        val mail = started()
        // EXTRA_EMAIL is a string array, here holding only the TO address.
        assertEquals(listOf("ann@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun geoScreenListsThePointAndOpensItInMaps() {
        open("geo:48.85,2.35")
        assertTrue(screen() is GeoDetailFragment)
        assertEquals(listOf("Latitude: 48.85", "Longitude: 2.35"), fields())
        assertCopyGivesTheFields()
        installHandler(Intent.ACTION_VIEW, "geo", "com.google.android.apps.maps")
        click(R.id.btOpenInMaps)
        // Maps gets the latitude and longitude as a geo:0,0 query.
        assertEquals("geo:0,0?q=48.85,2.35", started().data.toString())
    }

    @Test
    fun isbnScreenSearchesTheBook() {
        open("9780306406157", BarcodeFormat.EAN_13)
        assertEquals(listOf("ISBN Number: 9780306406157"), fields())
        assertCopyGivesTheFields()
        installHandler(Intent.ACTION_VIEW, "https")
        click(R.id.btSearchISBN)
        // The ISBN search is a web link with the number as its s parameter.
        assertEquals("https://isbnsearch.org/search?s=9780306406157", started().data.toString())
    }

    @Test
    fun phoneScreenDialsTheNumber() {
        open("tel:+15550100")
        assertEquals(listOf("Phone Number: +15550100"), fields())
        assertCopyGivesTheFields()
        installHandler(Intent.ACTION_DIAL, "tel")
        click(R.id.btCall)
        assertEquals(Uri.parse("tel:+15550100"), started().data)
    }

    @Test
    fun productScreenSearchesTheProduct() {
        open("4006381333931", BarcodeFormat.EAN_13)
        assertEquals(listOf("Product: 4006381333931"), fields())
        assertCopyGivesTheFields()
        installHandler(Intent.ACTION_VIEW, "https")
        click(R.id.btSearchProduct)
        // The product search is a web link ending in the code's digits.
        assertEquals("https://barcodesdatabase.org/barcode/4006381333931", started().data.toString())
    }

    @Test
    fun smsScreenWritesTheMessage() {
        open("SMSTO:+15550100:See you")
        assertEquals(listOf("Number: +15550100", "Message: See you"), fields())
        assertCopyGivesTheFields()
        installHandler(Intent.ACTION_SENDTO, "smsto")
        click(R.id.btSms)
        val sms = started()
        assertEquals(Uri.parse("smsto:+15550100"), sms.data)
        // The number travels in the smsto: Uri and the message in the sms_body extra.
        assertEquals("See you", sms.getStringExtra("sms_body"))
    }
}
