/*
 * Shows the details of a scanned phone-number barcode and offers actions on it. onViewCreated
 * reads the BarcodeData from the fragment arguments, builds a list of HeaderField rows from the
 * barcode's phone content, binds the barcode header and shows the rows through a
 * DetailFieldAdapter. The click handlers keep that same list, so copy and share send exactly the
 * rows on screen, while call, SMS and add-to-contact use the phone number itself.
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
import app.barcode.BarcodeHelper.showCreatorDialogForData
import converter.HeaderField
import app.ui.detail.DetailFieldAdapter
import com.google.android.gms.vision.barcode.Barcode
import com.garvezo.qr.code.scanner.adutils.bindBarcodeItemView
import com.garvezo.qr.code.scanner.adutils.composeMmsMessage
import com.garvezo.qr.code.scanner.adutils.copyText
import com.garvezo.qr.code.scanner.adutils.dialPhoneNumber
import com.garvezo.qr.code.scanner.adutils.addPhoneToContact
import com.garvezo.qr.code.scanner.adutils.getContactTypeName
import com.garvezo.qr.code.scanner.adutils.getFormattedContent
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType

class PhoneDetailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.activity_detail_phone, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment must be created with arguments holding a BarcodeData under the key
        // "barcodedata"; with no arguments requireArguments throws IllegalStateException, and a
        // missing entry makes !! throw NullPointerException.
        val barcodeData = requireArguments().getParcelable<BarcodeData>("barcodedata")!!

        val barcode = barcodeData.barcode

        // This screen expects a barcode that carries phone content, since every later step reads
        // from this value.
        val phone = barcode.phone

        val fields = mutableListOf<HeaderField>()
        // Phone Number (required)
        val phoneNumber = phone.number
        fields += HeaderField("Phone Number", phoneNumber)

        // Phone type, if known
        if (phone.type != Barcode.Phone.UNKNOWN)
            // Only a known type gets a row: for a phone of type UNKNOWN the list holds just the
            // number, so copy and share carry one line; otherwise a second row holds the name from
            // getContactTypeName.
            fields += HeaderField("Type", getContactTypeName(phone.type))
        // Called here, after the view exists, because bindItemView finds all its widgets through
        // requireView().
        bindItemView(barcodeData)

        // RecyclerView setup
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvContent)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = DetailFieldAdapter(fields)

        // Footer buttons
        requireView().findViewById<LinearLayout>(R.id.btCopy).setOnClickListener {
            copyText(
                requireContext(), getFormattedContent(
                    requireContext(),
                    fields
                )
            )

            // Runs after the text is on the clipboard, so the copy is done whether or not anything
            // is shown.
            AdManager.recordActionAndMaybeShow( requireContext(), 2)
        }
        requireView().findViewById<LinearLayout>(R.id.btShare).setOnClickListener {
            // Sharing waits for the creator dialog: only when it hands back a bitmap does
            // shareQrCode send that image together with the formatted rows.
            showCreatorDialogForData(
                this, barcodeData, 0
            ) { qrBitmap ->
                shareQrCode(
                    requireContext(), getFormattedContent(
                        requireContext(),
                        fields
                    ), qrBitmap
                )

            }
        }
        // Call, SMS and add-to-contact pass the raw number from the barcode, not the formatted
        // rows, so the type label never reaches them.
        requireView().findViewById<LinearLayout>(R.id.btCall).setOnClickListener {
            dialPhoneNumber(requireContext(), phone.number)
        }
        requireView().findViewById<LinearLayout>(R.id.btSms).setOnClickListener {
            composeMmsMessage(requireContext(), phone.number, null, null)
        }
        requireView().findViewById<LinearLayout>(R.id.btAddToContacts).setOnClickListener {
            addPhoneToContact(requireContext(), phone.number)
        }
    }

    private fun bindItemView(barcodeData: BarcodeData) {
        // Fills the header widgets from barcodeData. The next-to-last lambda re-runs this same
        // binding, so whenever bindBarcodeItemView invokes it the header is rebuilt with fresh
        // view lookups; the last lambda does nothing.
        bindBarcodeItemView(
            requireActivity(),
            barcodeData,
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
            {bindItemView(barcodeData)},
            {}
        )
    }
}
