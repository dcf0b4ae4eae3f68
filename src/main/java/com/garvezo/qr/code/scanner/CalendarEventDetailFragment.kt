/*
 * Shows a scanned calendar event. It reads the stored barcode from the fragment arguments, binds
 * the shared barcode item header, lists the event's fields in a RecyclerView and wires the action
 * buttons to click listeners. One header field list feeds the adapter, the copy listener and the
 * share listener, so all three work from the same fields in the same order. The map and direction
 * buttons are hidden when the event has no usable location.
 */
package com.garvezo.qr.code.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.barcode.DateFormatsKt.getDisplayDateTime
import converter.HeaderField
import app.ui.detail.DetailFieldAdapter
import com.google.android.gms.vision.barcode.Barcode
import com.garvezo.qr.code.scanner.adutils.bindBarcodeItemView
import com.garvezo.qr.code.scanner.adutils.makeGone
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType

class CalendarEventDetailFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.activity_detail_calendar_event, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument must be present under the key "barcodedata"; otherwise the non-null
        // assertion throws when the view is created.
        val barcodeData = requireArguments().getParcelable<BarcodeData>("barcodedata")!!
        val event: Barcode.CalendarEvent = barcodeData.barcode.calendarEvent
        // This order is the order in which the fields reach the adapter and the copy and share
        // listeners. Start and end times go through getDisplayDateTime to become display strings.
        val headerFields = mutableListOf(
            HeaderField("Summary", event.summary),
            HeaderField("Description", event.description),
            HeaderField("Location", event.location),
            HeaderField("Organizer", event.organizer),
            HeaderField("Status", event.status),
            HeaderField("Start Time", getDisplayDateTime(event.start)),
            HeaderField("End Time", getDisplayDateTime(event.end))

        )

        // Populate the views; the item rebinds itself whenever it reports a change
        fun bindItem() {
            // Views are looked up through requireView on every call, so bindItem must only run
            // while the view exists. The first callback calls bindItem again, which rebinds every
            // view from barcodeData.
            bindBarcodeItemView(
                requireActivity(), barcodeData,
                requireView().findViewById<RelativeLayout>(R.id.rlItem),
                requireView().findViewById<CheckBox>(R.id.cbSelect),
                requireView().findViewById<ImageView>(R.id.ivBarcodeTypeIcon),
                requireView().findViewById<ImageView>(R.id.ivBarcodeContentTypeIcon),
                requireView().findViewById<TextView>(R.id.tvLabel),
                requireView().findViewById<TextView>(R.id.tvBarcodeType),
                requireView().findViewById<TextView>(R.id.tvBarcodeContentType),
                requireView().findViewById<TextView>(R.id.tvDisplayValue),
                requireView().findViewById<TextView>(R.id.tvTimeStamp),
                requireView().findViewById<TextView>(R.id.tvLocationStamp),
                requireView().findViewById<ImageView>(R.id.ivFavorite),
                requireView().findViewById<ImageView>(R.id.ivEditLabel),
                RecyclerViewType.DETAIL_ACTIVITY,
                { bindItem() },
                { }
            )
        }
        // Called once here to populate the header now that the view has been created.
        bindItem()
        // Setup the RecyclerView
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvContent)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = DetailFieldAdapter(headerFields)

        // Setup the "Copy" button
        view.findViewById<LinearLayout>(R.id.btCopy).setOnClickListener(
            CalendarEventClickListener(
                0,
                headerFields,
                this@CalendarEventDetailFragment,
                barcodeData
            )
        )

// Setup the "Share" button
        view.findViewById<LinearLayout>(R.id.btShare).setOnClickListener(
            CalendarEventShareClickListener(headerFields, this@CalendarEventDetailFragment, barcodeData)
        )

// Setup the "Add to Calendar" button
        view.findViewById<LinearLayout>(R.id.btAddToCalendar)
            .setOnClickListener(
                CalendarEventClickListener(
                    1,
                    event,
                    this@CalendarEventDetailFragment,
                    barcodeData
                )
            )

// Setup the "Location" buttons (they can be hidden based on data)
        val hasLocation = !event.location.isNullOrBlank()
        // isNullOrBlank treats a location of only spaces as missing, so "  " hides both buttons
        // just as null does.
        if (hasLocation) {
            // Each location button gets its own listener, with action 2 for opening maps and 3 for
            // directions. Both are passed the event because those branches read its location.
            view.findViewById<LinearLayout>(R.id.btOpenInMaps)
                .setOnClickListener(
                    CalendarEventClickListener(
                        2,
                        event,
                        this@CalendarEventDetailFragment,
                        barcodeData
                    )
                )
            view.findViewById<LinearLayout>(R.id.btDirection)
                .setOnClickListener(
                    CalendarEventClickListener(
                        3,
                        event,
                        this@CalendarEventDetailFragment,
                        barcodeData
                    )
                )
        } else {
            // Hide location buttons if there's no location data
            makeGone(view.findViewById<LinearLayout>(R.id.btOpenInMaps))
            // Both buttons are hidden together, so no location action stays reachable without a
            // location.
            makeGone(view.findViewById<LinearLayout>(R.id.btDirection))
        }


    }
}
