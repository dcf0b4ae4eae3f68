/*
 * Shows a scanned URL barcode. It reads the BarcodeData passed in the fragment arguments, fills
 * the summary card through bindBarcodeItemView, and lists a single Url row in a vertical
 * RecyclerView. The same items list feeds the row adapter and the text that getFormattedContent
 * builds for the copy and share buttons, so what is shown and what is copied stay in step. The
 * layout is inflated first, and all view lookups and listeners are wired in onViewCreated once the
 * view exists.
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
import com.garvezo.qr.code.scanner.adutils.bindBarcodeItemView
import com.garvezo.qr.code.scanner.adutils.copyText
import com.garvezo.qr.code.scanner.adutils.getFormattedContent
import com.garvezo.qr.code.scanner.adutils.openWebPage
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType
import app.ads.manager.AdManager
import app.barcode.BarcodeHelper.showCreatorDialogForData
import app.ui.detail.DetailFieldAdapter
import converter.HeaderField

class UrlDetailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_detail_url, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Precondition: the arguments must hold a BarcodeData under the key "barcodedata". A
        // missing bundle makes requireArguments throw IllegalStateException, and a missing entry
        // fails the !! with a NullPointerException.
        val data = (requireArguments().getParcelable<BarcodeData>("barcodedata"))!!
        val barcode = data.barcode

        // The list has one row, the raw barcode text under the header Url. Adding rows here
        // changes both the shown list and the copied or shared text.
        val items = ArrayList<HeaderField>().apply {
            add(HeaderField("Url", barcode.rawValue))
        }

        // Fills the barcode summary card; the callback binds it again
        fun bind() {
            // requireView is read each time bind runs, so a later callback call finds the current
            // view, and throws IllegalStateException if the view is gone.
            val root = requireView()
            bindBarcodeItemView(
                requireActivity(), data,
                root.findViewById<RelativeLayout>(R.id.rlItem),
                root.findViewById<CheckBox>(R.id.cbSelect),
                root.findViewById<ImageView>(R.id.ivBarcodeTypeIcon),
                root.findViewById<ImageView>(R.id.ivBarcodeContentTypeIcon),
                root.findViewById<TextView>(R.id.tvLabel),
                root.findViewById<TextView>(R.id.tvBarcodeType),
                root.findViewById<TextView>(R.id.tvBarcodeContentType),
                root.findViewById<TextView>(R.id.tvDisplayValue),
                root.findViewById<TextView>(R.id.tvTimeStamp),
                root.findViewById<TextView>(R.id.tvLocationStamp),
                root.findViewById<ImageView>(R.id.ivFavorite),
                root.findViewById<ImageView>(R.id.ivEditLabel),
                RecyclerViewType.DETAIL_ACTIVITY,
                { bind() },
                { })
        }

        bind()
        val rvContent = view.findViewById<RecyclerView>(R.id.rvContent)

        rvContent.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        rvContent.adapter = DetailFieldAdapter(items)

        view.findViewById<LinearLayout>(R.id.btCopy).setOnClickListener {
            copyText(requireContext(), getFormattedContent(requireContext(), items))
            // In this fragment only the copy button reports to AdManager, and it does so after the
            // text is copied.
            AdManager.recordActionAndMaybeShow(requireContext(), 2)
        }
        view.findViewById<LinearLayout>(R.id.btShare).setOnClickListener {
            // The dialog hands a bitmap to the lambda, which shares the formatted rows together
            // with that image, so nothing is shared until the callback runs.
            showCreatorDialogForData(
                this,
                data,
                0
            ) { bitmap ->
                shareQrCode(requireContext(), getFormattedContent(requireContext(), items), bitmap)
            }
        }
        view.findViewById<LinearLayout>(R.id.btOpenUrl).setOnClickListener {
            // Opens the raw value as is, not the formatted text used by copy and share.
            openWebPage(requireContext(), barcode.rawValue)
        }
    }
}
