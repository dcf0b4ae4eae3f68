/*
 * Serves the action buttons of the calendar event detail screen, with one listener per button. Its
 * action code picks what a click does: copy the formatted fields, add the event to a calendar app,
 * open the location in maps or start navigation. The context is fetched from the fragment at click
 * time, so requireContext throws if the fragment is detached.
 */
package com.garvezo.qr.code.scanner

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import app.ads.manager.AdManager
import converter.HeaderField
import com.google.android.gms.vision.barcode.Barcode
import com.garvezo.qr.code.scanner.adutils.copyText
import com.garvezo.qr.code.scanner.adutils.getFormattedContent
import com.garvezo.qr.code.scanner.adutils.openInMaps
import com.garvezo.qr.code.scanner.adutils.showShortToast
import com.garvezo.qr.code.scanner.adutils.startActivitySafe
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import java.util.Calendar

/**
 * Action 0 expects value to be a List of HeaderField, and actions 1 to 3 expect a
 * Barcode.CalendarEvent. A mismatched pair fails with a ClassCastException on click. Any other
 * action code does nothing, since the when has no else branch.
 */
class CalendarEventClickListener(
    private val action: Int,
    private val value: Any,
    private val fragment: CalendarEventDetailFragment,
    private val barcodeData: BarcodeData
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // Case for "Copy"
            0 -> {
                // The list is cast without a type check, so the caller must pass header fields, as
                // the copy button in CalendarEventDetailFragment does.
                copyText(
                    fragment.requireContext(),
                    getFormattedContent(fragment.requireContext(), value as List<HeaderField>)
                )
                AdManager.recordActionAndMaybeShow(fragment.requireContext(), 2)

            }

            // Case for "Add to Calendar"
            1 -> {
                val context = fragment.requireContext()
                val event = value as Barcode.CalendarEvent
                val calendar = Calendar.getInstance()
                val start = event.start
                // Calendar months count from zero while the scanned month is treated as counting
                // from one, so March, month 3, becomes index 2.
                if (start != null) calendar.set(start.year, start.month - 1, start.day, start.hours, start.minutes, start.seconds)
                val startMillis = calendar.timeInMillis
                val end = event.end
                // The same Calendar is reused, and every field set for the start is overwritten
                // here. A missing time sets nothing, and its millis go unused below.
                if (end != null) calendar.set(end.year, end.month - 1, end.day, end.hours, end.minutes, end.seconds)
                val endMillis = calendar.timeInMillis
                // ACTION_INSERT on the events URI opens a calendar app's new-event screen
                // prefilled with these extras. Begin and end times are added only when the scan
                // had them.
                val intent = Intent(Intent.ACTION_INSERT).apply {
                    data = CalendarContract.Events.CONTENT_URI
                    putExtra(CalendarContract.Events.TITLE, event.summary)
                    putExtra(CalendarContract.Events.DESCRIPTION, event.description)
                    putExtra(CalendarContract.Events.EVENT_LOCATION, event.location)
                    putExtra(CalendarContract.Events.ORGANIZER, event.organizer)
                    putExtra(CalendarContract.Events.STATUS, event.status)
                    if (event.start != null) {
                        putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                    }
                    if (event.end != null) {
                        putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                    }
                }
                startActivitySafe(context, intent)
            }

            // Case for "Open in Maps"
            2 -> {
                val context = fragment.requireContext()
                val location = (value as Barcode.CalendarEvent).location
                openInMaps(context, location)
            }

            // Case for "Directions"
            3 -> {
                val context = fragment.requireContext()
                val location = (value as Barcode.CalendarEvent).location
                val gmmIntentUri =
                    Uri.parse("google.navigation:q=${Uri.encode(location)}")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
                    // Pinning the package means only the Google Maps app can receive the
                    // navigation URI.
                    setPackage("com.google.android.apps.maps")
                }
                try {
                    startActivitySafe(context, mapIntent)
                } catch (e: ActivityNotFoundException) {
                    // Reached only if the launch lets an ActivityNotFoundException escape
                    // startActivitySafe.
                    showShortToast(context, "Please install Google Maps first")
                }
            }
        }
    }
}
