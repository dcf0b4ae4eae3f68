/*
 * Shows an ISBN barcode passed in the fragment arguments. onViewCreated reads the BarcodeData,
 * makes one header row from the barcode's raw value, binds the shared barcode item header and
 * lists the row through DetailFieldAdapter. Copy and share both format that one-row list, and the
 * search button puts the same raw value into a web query. Apart from its rows and third action,
 * the flow matches the geo detail fragment.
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
import com.garvezo.qr.code.scanner.adutils.bindBarcodeItemView
import com.garvezo.qr.code.scanner.adutils.copyText
import com.garvezo.qr.code.scanner.adutils.getFormattedContent
import com.garvezo.qr.code.scanner.adutils.openWebPage
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType

/**
 * Detail screen for an ISBN barcode with copy, share and web-search actions.
 */
class ISBNDetailFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.activity_detail_isbn, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A BarcodeData must be stored under "barcodedata"; a missing bundle or key throws before
        // any view is bound.
        val barcodeData = requireArguments().getParcelable<BarcodeData>("barcodedata")!!
        val barcode = barcodeData.barcode
        val headersList = mutableListOf<HeaderField>()

        // The raw value is shown exactly as scanned, so a scan of 9780306406157 gives that same
        // string as the row's value.
        headersList.add(HeaderField("ISBN Number", barcode.rawValue))

        // Binds the barcode item header; its callback binds it again
        fun bindItemView() {
            // The last callback is empty, so that event needs no handling here.
            bindBarcodeItemView(
                requireActivity(),
                barcodeData,
                view.findViewById(R.id.rlItem),
                view.findViewById(R.id.cbSelect),
                view.findViewById(R.id.ivBarcodeTypeIcon),
                view.findViewById(R.id.ivBarcodeContentTypeIcon),
                view.findViewById(R.id.tvLabel),
                view.findViewById(R.id.tvBarcodeType),
                view.findViewById(R.id.tvBarcodeContentType),
                view.findViewById(R.id.tvDisplayValue),
                view.findViewById(R.id.tvTimeStamp),
                view.findViewById(R.id.tvLocationStamp),
                view.findViewById(R.id.ivFavorite),
                view.findViewById(R.id.ivEditLabel),
                RecyclerViewType.DETAIL_ACTIVITY,
                { bindItemView() },
                { }
            )
        }

        // The first bind happens here; later rebinds come only through the callback above.
        bindItemView()

        val rvContent = view.findViewById<RecyclerView>(R.id.rvContent)
        rvContent.layoutManager = LinearLayoutManager(requireContext())
        // The adapter shares the list object that copy and share read, so all three stay in step.
        rvContent.adapter = DetailFieldAdapter(headersList)

        val llCopy = view.findViewById<LinearLayout>(R.id.btCopy)
        llCopy.setOnClickListener {
            copyText(requireContext(), getFormattedContent(requireContext(), headersList))
            // Runs after the copy, so the clipboard is set whatever the ad manager then does.
            AdManager.recordActionAndMaybeShow(requireContext(), 2)
        }

        val llShare = view.findViewById<LinearLayout>(R.id.btShare)
        llShare.setOnClickListener {
            // The share text is built only once the dialog returns a bitmap; without the callback
            // nothing is shared.
            BarcodeHelper.showCreatorDialogForData(
                this,
                barcodeData,
                0
            ) { bitmap ->
                shareQrCode(
                    requireContext(),
                    getFormattedContent(requireContext(), headersList),
                    bitmap
                )
            }
        }

        // The query is the same raw value as the row, so 9780306406157 is appended directly after
        // "s=".
        view.findViewById<LinearLayout>(R.id.btSearchISBN)
            .setOnClickListener { openWebPage(requireContext(), "https://isbnsearch.org/search?s=${barcode.rawValue}") }
    }
}
