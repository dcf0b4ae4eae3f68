/*
 * Shows the details of a scanned plain-text barcode, taken from the BarcodeData argument under key
 * "barcodedata", as a single Text row holding the raw value. onCreateView inflates the layout, and
 * onViewCreated then binds the summary card, the one-row list and three buttons on that view. Copy
 * goes through the nested TextCopyListener, and share opens the QR creator dialog and sends the
 * formatted list with the resulting bitmap. Search hands the raw value to a web search intent.
 */
package com.garvezo.qr.code.scanner

import android.app.SearchManager
import android.content.Intent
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
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.adutils.startActivitySafe
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType

class TextDetailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_detail_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment must be created with this bundle: requireArguments throws without
        // arguments, and the !! throws if the key is absent.
        val barcodeData = requireArguments().getParcelable<BarcodeData>("barcodedata")!!
        val barcode = barcodeData.barcode

        val contentList = ArrayList<HeaderField>()
        // The list has exactly one row, so the copied and shared text both derive from
        // barcode.rawValue alone.
        contentList.add(HeaderField("Text", barcode.rawValue))

        // This is a local function so it can pass itself as reloadRecyclerView, which rebinds the
        // card with fresh view lookups.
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
        bindItemView()

        val rvContent = requireView().findViewById<RecyclerView>(R.id.rvContent)
        rvContent.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rvContent.adapter = DetailFieldAdapter(contentList)

        // TextCopyListener gets the same contentList the adapter shows, so the copied text matches
        // the displayed row.
        requireView().findViewById<LinearLayout>(R.id.btCopy).setOnClickListener(TextCopyListener(contentList, this, barcodeData))
        requireView().findViewById<LinearLayout>(R.id.btShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The share text is formatted from contentList when the dialog returns its bitmap,
                // not when the listener is set.
                BarcodeHelper.showCreatorDialogForData(this@TextDetailFragment, barcodeData, 0) { bitmap ->
                    shareQrCode(
                        requireContext(),
                        getFormattedContent(requireContext(), contentList),
                        bitmap
                    )
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.btSearchText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The search query is the raw barcode value itself, not the formatted list that
                // copy and share use.
                startActivitySafe(requireContext(), Intent(Intent.ACTION_WEB_SEARCH).apply {
                    putExtra(SearchManager.QUERY, barcode.rawValue)
                })
            }
        })

    }
    /**
     * The listener gets its context from the fragment on each click, so it holds no Context of its
     * own.
     */
    class TextCopyListener(@JvmField val items: List<HeaderField>, private val fragment: TextDetailFragment, barcodeData: BarcodeData) : View.OnClickListener {
        override fun onClick(view: View) {
            copyText(fragment.requireContext(), getFormattedContent(fragment.requireContext(), items))
            // Copying is followed by the same AdManager report, with value 2, that the SMS copy
            // action makes.
            AdManager.recordActionAndMaybeShow(fragment.requireContext(), 2)
        }
    }
}
