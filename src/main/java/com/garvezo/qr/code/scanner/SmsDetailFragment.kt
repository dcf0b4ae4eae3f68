/*
 * Shows the details of a scanned SMS barcode, taken from the BarcodeData argument under key
 * "barcodedata", as two rows: the number and the message. onCreateView inflates the layout, and
 * onViewCreated then binds the summary card, the field list and the action buttons on that view.
 * The copy, call, compose and add-to-contacts buttons share the nested SmsActionListener, which
 * picks its behaviour from an integer action code. The share button instead opens a QR creator
 * dialog and sends the formatted text with the bitmap that dialog returns.
 */
package com.garvezo.qr.code.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.manager.AdManager
import app.barcode.BarcodeHelper
import converter.HeaderField
import app.ui.detail.DetailFieldAdapter
import com.google.android.gms.vision.barcode.Barcode
import com.garvezo.qr.code.scanner.adutils.addPhoneToContact
import com.garvezo.qr.code.scanner.adutils.bindBarcodeItemView
import com.garvezo.qr.code.scanner.adutils.composeMmsMessage
import com.garvezo.qr.code.scanner.adutils.copyText
import com.garvezo.qr.code.scanner.adutils.dialPhoneNumber
import com.garvezo.qr.code.scanner.adutils.getFormattedContent
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType

class SmsDetailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_detail_sms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment must be created with this bundle: requireArguments throws when no arguments
        // were set, and the !! throws when the key is missing.
        val barcodeData = requireArguments().getParcelable<BarcodeData>("barcodedata")!!
        val barcode = barcodeData.barcode
        val sms = barcode.sms

        // The same list feeds the adapter, the copy action and the share action, so a row added
        // here appears in all three.
        val contentList = ArrayList<HeaderField>()
        contentList.add(HeaderField("Number", sms.phoneNumber))
        contentList.add(HeaderField("Message", sms.message))

        // This is a local function so it can pass itself as reloadRecyclerView; each reload
        // rebinds the card from the same barcodeData with fresh view lookups.
        fun bindItemView() {
            val activity = requireActivity()
            bindBarcodeItemView(
                activity = activity,
                barcodeData = barcodeData,
                rlItem = requireView().findViewById(R.id.rlItem),
                cbSelect = requireView().findViewById(R.id.cbSelect),
                ivBarcodeTypeIcon = requireView().findViewById(R.id.ivBarcodeTypeIcon),
                ivBarcodeContentTypeIcon = requireView().findViewById(R.id.ivBarcodeContentTypeIcon),
                tvLabel = requireView().findViewById(R.id.tvLabel),
                tvBarcodeType = requireView().findViewById(R.id.tvBarcodeType),
                tvBarcodeContentType = requireView().findViewById(R.id.tvBarcodeContentType),
                tvDisplayValue = requireView().findViewById(R.id.tvDisplayValue),
                tvTimeStamp = requireView().findViewById(R.id.tvTimeStamp),
                tvLocationStamp = requireView().findViewById(R.id.tvLocationStamp),
                ivFavorite = requireView().findViewById(R.id.ivFavorite),
                ivEditLabel = requireView().findViewById(R.id.ivEditLabel),
                recyclerViewType = RecyclerViewType.DETAIL_ACTIVITY,
                reloadRecyclerView = { bindItemView() },
                onCheckedChange = {},
            )
        }
        // The card is bound once here, and later rebinds happen only through the reload callback.
        bindItemView()

        val rvContent = requireView().findViewById<RecyclerView>(R.id.rvContent)
        rvContent.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rvContent.adapter = DetailFieldAdapter(contentList)

        // Copy (action 0) gets the whole contentList as its payload, while the call, compose and
        // contact buttons below get the Barcode.Sms, which matches the casts in
        // SmsActionListener.onClick.
        requireView().findViewById<LinearLayout>(R.id.btCopy).setOnClickListener(SmsActionListener(0, contentList, this, barcodeData))
        requireView().findViewById<LinearLayout>(R.id.btShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The bitmap lambda formats the share text from contentList only when it runs, not
                // when the click listener is set.
                BarcodeHelper.showCreatorDialogForData(this@SmsDetailFragment, barcodeData, 0) { bitmap ->
                    shareQrCode(
                        requireContext(),
                        getFormattedContent(requireContext(), contentList),
                        bitmap
                    )
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.btCall).setOnClickListener(SmsActionListener(1, sms, this, barcodeData))
        requireView().findViewById<LinearLayout>(R.id.btSms).setOnClickListener(SmsActionListener(2, sms, this, barcodeData))
        requireView().findViewById<LinearLayout>(R.id.btAddToContacts).setOnClickListener(SmsActionListener(3, sms, this, barcodeData))

    }

    // Actions: 0 = copy content list, 1 = call, 2 = compose message, 3 = add to contacts
    class SmsActionListener(
        @JvmField val action: Int,
        @JvmField val payload: Any,
        private val fragment: SmsDetailFragment,
        @JvmField val barcodeData: Any
    ) : View.OnClickListener {
        /**
         * The payload cast follows the action code: 0 expects a List<HeaderField> and 1 to 3
         * expect Barcode.Sms, so a code paired with the wrong payload throws a ClassCastException
         * on click.
         */
        override fun onClick(view: View) {
            when (action) {
                0 -> {
                    copyText(fragment.requireContext(), getFormattedContent(fragment.requireContext(), payload as List<HeaderField>))
                    // Only the copy action reports to AdManager; call, compose and add-to-contacts
                    // do not.
                    AdManager.recordActionAndMaybeShow(fragment.requireContext(), 2)
                }
                1 -> dialPhoneNumber(fragment.requireContext(), (payload as Barcode.Sms).phoneNumber)
                // Number and message come from the same Sms object, and null is passed as the last
                // argument.
                2 -> composeMmsMessage(fragment.requireContext(), (payload as Barcode.Sms).phoneNumber, (payload as Barcode.Sms).message, null)
                3 -> addPhoneToContact(fragment.requireContext(), (payload as Barcode.Sms).phoneNumber)
                else -> throw NullPointerException()
            }
        }
    }
}
