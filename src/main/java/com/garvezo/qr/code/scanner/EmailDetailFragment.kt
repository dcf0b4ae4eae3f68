/*
 * Shows the details of a scanned email barcode and offers actions on it. onViewCreated pulls the
 * BarcodeData from the arguments and builds HeaderField rows for address, subject, body and, when
 * known, the type. It then binds the header row and a RecyclerView. The copy and share handlers
 * format that same list, while the send-email and add-to-contacts handlers work from the
 * Barcode.Email object directly. Every view lookup uses requireView(), so all of this must run
 * after onCreateView has inflated the layout.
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
import app.ads.manager.AdManager
import app.barcode.BarcodeHelper
import app.ui.detail.DetailFieldAdapter
import com.google.android.gms.vision.barcode.Barcode
import com.garvezo.qr.code.scanner.adutils.addEmailToContact
import com.garvezo.qr.code.scanner.adutils.bindBarcodeItemView
import com.garvezo.qr.code.scanner.adutils.composeEmail
import com.garvezo.qr.code.scanner.adutils.copyText
import com.garvezo.qr.code.scanner.adutils.getContactTypeName
import com.garvezo.qr.code.scanner.adutils.getFormattedContent
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType
import converter.HeaderField

class EmailDetailFragment : Fragment(){

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container on its own.
        return inflater.inflate(R.layout.activity_detail_email, container, false)
    }

    /**
     * The arguments must carry a BarcodeData under "barcodedata"; the !! below throws when it is
     * absent, so the fragment cannot be shown without it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Retrieve barcode data from arguments
        val barcodeData = requireArguments().getParcelable<BarcodeData>("barcodedata")!!

        // Extract email details from the barcode
        val email: Barcode.Email = barcodeData.barcode.email

        // Prepare email data fields
        val list: MutableList<HeaderField> = ArrayList<HeaderField>()
        // Address, subject and body are added without any check, so the list always has at least
        // these three rows, in this order.
        list.add(HeaderField("Email Address", email.address))
        list.add(HeaderField("Subject", email.subject))
        list.add(HeaderField("Body", email.body))
        // The type row is skipped for Barcode.Email.UNKNOWN. An unknown type gives three rows,
        // while any other type adds a fourth row labelled Type, with text from
        // getContactTypeName(email.type).
        if (email.type != Barcode.Email.UNKNOWN) list.add(
            HeaderField(
                "Type",
                getContactTypeName(email.type)
            )
        )

        // This local function re-finds the header row's views on each call and passes them to
        // bindBarcodeItemView. It hands itself over as a callback so the row can be rebound later;
        // the final callback is empty. It relies on requireView(), so it is only valid while the
        // view exists.
        fun bindItemView() {
            val activity = requireActivity()
            val itemLayout = requireView().findViewById<RelativeLayout>(R.id.rlItem)
            val checkBox = requireView().findViewById<CheckBox>(R.id.cbSelect)
            val ivBarcodeTypeIcon = requireView().findViewById<ImageView>(R.id.ivBarcodeTypeIcon)
            val ivBarcodeContentTypeIcon = requireView().findViewById<ImageView>(R.id.ivBarcodeContentTypeIcon)
            val tvLabel = requireView().findViewById<TextView>(R.id.tvLabel)
            val tvBarcodeType = requireView().findViewById<TextView>(R.id.tvBarcodeType)
            val tvBarcodeContentType = requireView().findViewById<TextView>(R.id.tvBarcodeContentType)
            val tvDisplayValue = requireView().findViewById<TextView>(R.id.tvDisplayValue)
            val tvTimeStamp = requireView().findViewById<TextView>(R.id.tvTimeStamp)
            val tvLocationStamp = requireView().findViewById<TextView>(R.id.tvLocationStamp)
            val ivFavorite = requireView().findViewById<ImageView>(R.id.ivFavorite)
            val ivEditLabel = requireView().findViewById<ImageView>(R.id.ivEditLabel)

            bindBarcodeItemView(
                activity,
                barcodeData,
                itemLayout,
                checkBox,
                ivBarcodeTypeIcon,
                ivBarcodeContentTypeIcon,
                tvLabel,
                tvBarcodeType,
                tvBarcodeContentType,
                tvDisplayValue,
                tvTimeStamp,
                tvLocationStamp,
                ivFavorite,
                ivEditLabel,
                RecyclerViewType.DETAIL_ACTIVITY, { bindItemView() },
                { }
            )
        }

// Initial call
        bindItemView()

        // Setup RecyclerView
        val rvDetails = requireView().findViewById<RecyclerView>(R.id.rvContent)
        // One item is shown per HeaderField. Nothing is added to the list after this point, so no
        // adapter update calls are needed.
        rvDetails.layoutManager = LinearLayoutManager(requireContext())
        rvDetails.adapter = DetailFieldAdapter(list)



        // Copy button
        requireView().findViewById<LinearLayout>(R.id.btCopy).setOnClickListener {
            // The copied text comes from the displayed list, so it leaves out the type exactly
            // when the screen does.
            copyText(
                requireContext(), getFormattedContent(
                    requireContext(), list
                )
            )
            // Only the copy action is reported to AdManager, with the value 2 passed as given;
            // share, send and add-to-contacts report nothing.
            AdManager.recordActionAndMaybeShow(requireContext(), 2)
        }

// Share button
        requireView().findViewById<LinearLayout>(R.id.btShare).setOnClickListener {
            // The share happens inside the callback, once BarcodeHelper supplies a bitmap; if the
            // callback never fires, nothing is shared.
            BarcodeHelper.showCreatorDialogForData(this, barcodeData, 0) { bitmap ->
                shareQrCode(
                    requireContext(), getFormattedContent(
                        requireContext(), list
                    ), bitmap
                )
            }
        }

        // Send email
        requireView().findViewById<LinearLayout>(R.id.btSendEmail).setOnClickListener {
            // composeEmail receives the whole Barcode.Email object rather than the formatted rows.
            composeEmail(requireContext(), email)
        }

        // Add to contacts
        requireView().findViewById<LinearLayout>(R.id.btAddToContacts).setOnClickListener {
            // Only the address is passed on, so the subject, body and type are not part of the
            // contact action.
            addEmailToContact(requireContext(), email.address)
        }

    }
}
