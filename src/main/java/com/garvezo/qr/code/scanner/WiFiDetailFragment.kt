/*
 * Shows a scanned Wi-Fi barcode. It reads the BarcodeData from the fragment arguments and turns
 * its wifi details into SSID and Password rows, plus an Encryption row when the type is
 * recognised. These rows are listed in a vertical RecyclerView below the summary card that
 * bindBarcodeItemView fills. The single items list drives both the displayed rows and the text
 * that getFormattedContent builds for copy and share. All wiring happens in onViewCreated, after
 * onCreateView has inflated the layout.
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
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.model.data.WiFiEncryptionType
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType
import app.ads.manager.AdManager
import app.barcode.BarcodeHelper.showCreatorDialogForData
import app.ui.detail.DetailFieldAdapter
import converter.HeaderField

class WiFiDetailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_detail_wifi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Precondition: the arguments must hold a BarcodeData under the key "barcodedata".
        // Otherwise requireArguments throws IllegalStateException or the !! throws
        // NullPointerException.
        val data = (requireArguments().getParcelable<BarcodeData>("barcodedata"))!!
        // Second precondition: the barcode must carry wifi details. When wifi is null, this line
        // throws a NullPointerException before any view is filled.
        val wifiInfo = data.barcode.wifi!!

        val items = ArrayList<HeaderField>().apply {
            add(HeaderField("SSID", wifiInfo.ssid))
            add(HeaderField("Password", wifiInfo.password))
            // Looks up the enum entry whose code equals the stored encryption code. A code that no
            // entry has yields null.
            val encryptionType =
                WiFiEncryptionType.values().find { it.code == wifiInfo.encryptionType }
            // With no match the Encryption row is skipped, so the list holds two rows instead of
            // three and the copied or shared text leaves it out too.
            encryptionType?.let {
                add(HeaderField("Encryption", it.label))
            }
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

        // Fills the card once before the list and buttons are set up.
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
            // The dialog hands a bitmap to the lambda, which shares the formatted rows, including
            // the password, together with that image. Nothing is shared until the callback runs.
            showCreatorDialogForData(
                this,
                data,
                0
            ) { bitmap ->
                shareQrCode(requireContext(), getFormattedContent(requireContext(), items), bitmap)
            }
        }
    }
}
