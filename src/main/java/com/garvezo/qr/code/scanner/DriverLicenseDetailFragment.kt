/*
 * Shows the details of a scanned driver's license. onViewCreated reads the BarcodeData from the
 * fragment arguments, turns the license fields into an ordered list of HeaderField rows, and then
 * fills the header row and a RecyclerView. The copy and share buttons reuse that same list. All
 * views are found with requireView(), so this wiring depends on onCreateView having inflated the
 * layout first.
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
import com.garvezo.qr.code.scanner.adutils.bindBarcodeItemView
import com.garvezo.qr.code.scanner.adutils.copyText
import com.garvezo.qr.code.scanner.adutils.getFormattedContent
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType
import converter.HeaderField

class DriverLicenseDetailFragment : Fragment(){

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it a second time.
        return inflater.inflate(R.layout.activity_detail_driver_license, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The caller must store a BarcodeData under the key "barcodedata"; if it is missing, the
        // !! throws and the fragment cannot open.
        val barcodeData = requireArguments().getParcelable<BarcodeData>("barcodedata")!!
        val d = barcodeData.barcode.driverLicense


        // This single list feeds the adapter and both button handlers, so adding, removing or
        // reordering a row here changes the screen, the copied text and the shared text together.
        val list: MutableList<HeaderField> = ArrayList()
        list.add(HeaderField("Document Type", d.documentType))
        list.add(HeaderField("First Name", d.firstName))
        list.add(HeaderField("Middle Name", d.middleName))
        list.add(HeaderField("Last Name", d.lastName))
        list.add(HeaderField("Gender", d.gender))
        list.add(HeaderField("Address Street", d.addressStreet))
        list.add(HeaderField("Address City", d.addressCity))
        list.add(HeaderField("Address State", d.addressState))
        list.add(HeaderField("Address Zip", d.addressZip))
        list.add(HeaderField("License Number", d.licenseNumber))
        list.add(HeaderField("Issue Date", d.issueDate))
        list.add(HeaderField("Expiry Date", d.expiryDate))
        list.add(HeaderField("Birth Date", d.birthDate))
        list.add(HeaderField("Issuing Country", d.issuingCountry))



        // This local function looks up the header row's views on every call and hands them to
        // bindBarcodeItemView. It passes itself as a callback so that helper can trigger a rebind
        // of the row; the last callback does nothing. Because it calls requireView(), it must only
        // run while the fragment's view exists.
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
        // A LinearLayoutManager lays out one item per HeaderField. The list is never changed after
        // this point, so the adapter needs no notify calls.
        rvDetails.layoutManager = LinearLayoutManager(requireContext())
        rvDetails.adapter = DetailFieldAdapter(list)



        // Copy button
        requireView().findViewById<LinearLayout>(R.id.btCopy)
            .setOnClickListener {
                // The text is built from the list at click time, and the action is then reported
                // to AdManager with the value 2 passed as given.
                copyText(
                    requireContext(), getFormattedContent(requireContext(),list)
                )
                AdManager.recordActionAndMaybeShow(requireContext(), 2)
            }

// Share button
        requireView().findViewById<LinearLayout>(R.id.btShare)
            .setOnClickListener {
                // Sharing waits until BarcodeHelper hands a bitmap to this callback. Only then are
                // the formatted text and that image sent together, so nothing is shared if the
                // callback never runs.
                BarcodeHelper.showCreatorDialogForData(this, barcodeData, 0) { bitmap ->
                    shareQrCode(
                        requireContext(), getFormattedContent(requireContext(), list), bitmap
                    )
                }
            }

    }
}
