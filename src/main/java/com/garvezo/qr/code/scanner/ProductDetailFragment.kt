/*
 * Shows the details of a scanned product barcode and offers actions on it. onViewCreated reads the
 * BarcodeData from the fragment arguments, puts the barcode's raw value into a one-row HeaderField
 * list, binds the barcode header through bindItemView and shows the list in a DetailFieldAdapter.
 * Copy and share format that same list, and the search button opens a web page for the raw value.
 * All steps run after the view exists, since widgets are found through requireView().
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
import com.garvezo.qr.code.scanner.adutils.bindBarcodeItemView
import com.garvezo.qr.code.scanner.adutils.copyText
import com.garvezo.qr.code.scanner.adutils.getFormattedContent
import com.garvezo.qr.code.scanner.adutils.openWebPage
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType

class ProductDetailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.activity_detail_product, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requires arguments with a BarcodeData under "barcodedata"; otherwise requireArguments
        // throws IllegalStateException or !! throws NullPointerException.
        val barcodeData = requireArguments().getParcelable<BarcodeData>("barcodedata")!!

        val barcode = barcodeData.barcode


        // The list has exactly one row, the raw value; !! throws NullPointerException if the
        // barcode has no raw value, so the screen expects one to be set.
        val fields = mutableListOf<HeaderField>()
        // Product number (raw value)
        fields += HeaderField("Product", barcode.rawValue!!)
        bindItemView(barcodeData)

        // RecyclerView setup
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvContent)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = DetailFieldAdapter(fields)
        requireView().findViewById<LinearLayout>(R.id.btCopy).setOnClickListener {
            copyText(
                requireContext(), getFormattedContent(
                    requireContext(),
                    fields
                )
            )

            // Only after the copy finishes is the action passed to the ad manager, which may show
            // an ad.
            AdManager.recordActionAndMaybeShow(requireContext(), 2)

        }
        requireView().findViewById<LinearLayout>(R.id.btShare).setOnClickListener {
            // The share runs inside the dialog callback, so nothing is shared until the dialog
            // returns a bitmap.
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
        requireView().findViewById<LinearLayout>(R.id.btSearchProduct).setOnClickListener {
            // Builds the address by appending the raw value to a fixed search page, so a raw value
            // of 123 opens that page with 123 at the end.
            openWebPage(requireContext(), "https://barcodesdatabase.org/barcode/" + barcode.rawValue!!)
        }

    }

    private fun bindItemView(barcodeData: BarcodeData) {
        // The next-to-last lambda re-binds the header from barcodeData whenever
        // bindBarcodeItemView calls it, and the last lambda is empty.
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
