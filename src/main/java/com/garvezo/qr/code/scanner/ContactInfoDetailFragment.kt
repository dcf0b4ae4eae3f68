/*
 * Shows the details of a scanned contact barcode and offers actions on them. onViewCreated reads
 * the BarcodeData argument and flattens its contact info into an ordered list of HeaderField rows
 * for a RecyclerView. It binds the summary views and gives each button a ContactActionListener
 * that carries an action code and a payload. Code 0 gets the field list; codes 1 to 6 get the
 * Barcode.ContactInfo. When a contact has several phones, emails, URLs or addresses, the listener
 * shows a single-choice dialog and runs the action on the entry the user picks.
 */
package com.garvezo.qr.code.scanner

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ads.manager.AdManager
import app.barcode.BarcodeHelper
import converter.HeaderField
import app.ui.detail.DetailFieldAdapter

import com.google.android.gms.vision.barcode.Barcode
import com.garvezo.qr.code.scanner.adutils.bindBarcodeItemView
import com.garvezo.qr.code.scanner.adutils.composeMmsMessage
import com.garvezo.qr.code.scanner.adutils.copyText
import com.garvezo.qr.code.scanner.adutils.dialPhoneNumber
import com.garvezo.qr.code.scanner.adutils.getContactTypeCode
import com.garvezo.qr.code.scanner.adutils.getContactTypeName
import com.garvezo.qr.code.scanner.adutils.getFormattedContent
import com.garvezo.qr.code.scanner.adutils.openInMaps
import com.garvezo.qr.code.scanner.adutils.openWebPage
import com.garvezo.qr.code.scanner.adutils.sendEmail
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.adutils.showShortToast
import com.garvezo.qr.code.scanner.adutils.startActivitySafe
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType

/**
 * Must be created with arguments holding a BarcodeData under the key "barcodedata" whose barcode
 * has non-null contactInfo; otherwise the !! checks in onViewCreated throw.
 */
class ContactInfoDetailFragment : Fragment() {
    private object TypeSuffixFormatter {
        /**
         * Type 0 adds nothing, so an untyped entry reads "Phone 2". Any other code adds the name
         * from getContactTypeName in brackets, giving "Phone 2 (name)".
         */
        fun formatTypeSuffix(i: Int) =
            if (i == 0) "" else " (${getContactTypeName(i)})"
    }

    /**
     * One listener class serves every button. The integer action selects the branch in onClick,
     * and payload must match that branch: a List<HeaderField> for 0 and a Barcode.ContactInfo for
     * 1 to 6. Any other pairing fails at the cast.
     */
    private class ContactActionListener(private val action: Int,
                                        private val payload: Any,
                                        private val fragment: ContactInfoDetailFragment,
                                        private val data: BarcodeData) : View.OnClickListener {
        /**
         * Each branch reads requireContext() when the click happens, so clicks depend on the
         * fragment still being attached.
         */
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    // Copies the same formatted text that the share button builds from the same
                    // field list, then passes the copy event to AdManager.
                    copyText(
                        fragment.requireContext(), getFormattedContent(
                            fragment.requireContext(), payload as List<HeaderField>
                        )
                    )
                    AdManager.recordActionAndMaybeShow(fragment.requireContext(), 2)
                }
                1 -> {
                    val ctx = fragment.requireContext()
                    val items = payload as Barcode.ContactInfo
                    val phones = items.phones
                    // Zero numbers shows a toast and one number dials at once; only two or more
                    // open a chooser.
                    when (phones.size) {
                        0 -> showShortToast(ctx, "No phone number found")
                        1 -> dialPhoneNumber(ctx, phones[0].number)
                        else -> {
                            // The list keeps the order of phones, so the dialog index i points at
                            // the same entry in tt.
                            val tt: ArrayList<String> = ArrayList()
                            for (j in phones) {
                                tt.add(j.number!!)
                            }
                            // Picking an item calls the action straight from the item click, and
                            // the first item starts checked.
                            AlertDialog.Builder(ctx)
                                .setTitle("Select Number")
                                .setSingleChoiceItems(
                                    (tt.toTypedArray() as Array<CharSequence>), 0
                                ) { _, i ->
                                    dialPhoneNumber(ctx, tt[i])
                                }.create().show()
                        }
                    }
                }
                2 -> {
                    val ctx = fragment.requireContext()
                    val items = payload as Barcode.ContactInfo
                    val phones = items.phones
                    when (phones.size) {
                        0 -> showShortToast(ctx, "No phone number found")
                        // Starts an MMS with an empty body and a null last argument. The
                        // multi-number path below passes the same values.
                        1 -> composeMmsMessage(ctx, phones[0].number, "", null)
                        else -> {
                            val tt: ArrayList<String> = ArrayList()
                            for (j in phones) {
                                tt.add(j.number!!)
                            }
                            AlertDialog.Builder(ctx)
                                .setTitle("Select Number")
                                .setSingleChoiceItems(
                                    (tt.toTypedArray() as Array<CharSequence>), 0
                                ) { _, i ->
                                    composeMmsMessage(ctx, tt[i], "", null)
                                }.create().show()
                        }
                    }
                }
                3 -> {
                    val ctx = fragment.requireContext()
                    val items = payload as Barcode.ContactInfo
                    // Builds a contacts insert intent that the user confirms; nothing is written
                    // to the contacts store here.
                    val intent = Intent(ContactsContract.Intents.Insert.ACTION)
                    intent.type = ContactsContract.Contacts.CONTENT_TYPE
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, items.name.formattedName)
                    intent.putExtra(ContactsContract.Intents.Insert.COMPANY, items.organization)
                    intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, items.title)
                    val phones = items.phones
                    // The insert intent has only primary, secondary and tertiary slots, so only
                    // the first three phones are passed. With five phones, numbers 4 and 5 are
                    // dropped. A type code of 0 from getContactTypeCode leaves the type extra
                    // unset.
                    if (phones.isNotEmpty()) {
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, items.phones[0].number)
                        getContactTypeCode(items.phones[0].type).let {
                            if (it != 0) intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, it)
                        }
                    }
                    if (phones.size > 1) {
                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, items.phones[1].number)
                        getContactTypeCode(items.phones[1].type).let {
                            if (it != 0) intent.putExtra(
                                ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, it
                            )
                        }
                    }
                    if (phones.size > 2) {
                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, items.phones[2].number)
                        getContactTypeCode(items.phones[2].type).let {
                            if (it != 0) intent.putExtra(
                                ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, it
                            )
                        }
                    }
                    val emails = items.emails
                    // Emails follow the same three-slot rule as phones, including skipping a zero
                    // type code.
                    if (emails.isNotEmpty()) {
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, items.emails[0].address)
                        getContactTypeCode(items.emails[0].type).let {
                            if (it != 0) intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, it)
                        }
                    }
                    if (emails.size > 1) {
                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, items.emails[1].address)
                        getContactTypeCode(items.emails[1].type).let {
                            if (it != 0) intent.putExtra(
                                ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, it
                            )
                        }
                    }
                    if (emails.size > 2) {
                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, items.emails[2].address)
                        getContactTypeCode(items.emails[2].type).let {
                            if (it != 0) intent.putExtra(
                                ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE, it
                            )
                        }
                    }
                    val data = ArrayList<ContentValues>()

                    // URLs have no dedicated insert extra, so each becomes a Website data row.
                    // Every URL is included, unlike phones and emails.
                    for ((i, _) in items.urls.withIndex()) {
                        val row = ContentValues()
                        row.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
                        )
                        row.put(
                            ContactsContract.CommonDataKinds.Website.URL, items.urls[i]
                        )
                        data.add(row)
                    }

                    // The DATA extra is added even when the list is empty.
                    intent.putExtra(
                        ContactsContract.Intents.Insert.DATA, data
                    )
                    val addr = items.addresses
                    // Only the first address is passed. Its lines are joined with ", ", so ["1
                    // Main St", "Springfield"] becomes "1 Main St, Springfield".
                    if (addr.isNotEmpty()) {
                        intent.putExtra(
                            ContactsContract.Intents.Insert.POSTAL, items.addresses[0].addressLines.joinToString()
                        )
                        getContactTypeCode(items.addresses[0].type).let {
                            if (it != 0) intent.putExtra(
                                ContactsContract.Intents.Insert.POSTAL_TYPE, it
                            )
                        }
                    }
                    // Launches through startActivitySafe, as every branch that starts an activity
                    // does.
                    startActivitySafe(ctx, intent)
                }
                4 -> {
                    val ctx = fragment.requireContext()
                    val items = payload as Barcode.ContactInfo
                    val email = items.emails
                    // With one email, its own subject and body are passed along with the address.
                    when (email.size) {
                        0 -> showShortToast(ctx, "No email found")
                        1 -> sendEmail(
                            ctx, arrayOf(email[0].address), email[0].subject, email[0].body
                        )
                        else -> {
                            // Only the addresses are shown in the dialog. The click handler reads
                            // email[i] again to get the subject and body, which works because tt
                            // follows the order of email.
                            val tt: ArrayList<String> = ArrayList()
                            for (j in email) {
                                tt.add(j.address!!)
                            }
                            AlertDialog.Builder(ctx)
                                .setTitle("Select Email")
                                .setSingleChoiceItems(
                                    (tt.toTypedArray() as Array<CharSequence>), 0
                                ) { _, i ->
                                    sendEmail(
                                        ctx, arrayOf(email[i].address), email[i].subject, email[i].body
                                    )
                                }.create().show()
                        }
                    }
                }
                5 -> {
                    val ctx = fragment.requireContext()
                    val items = payload as Barcode.ContactInfo
                    val urls = items.urls
                    when (urls.size) {
                        0 -> showShortToast(ctx, "No URL found")
                        1 -> openWebPage(ctx, urls[0])
                        else -> {
                            // The URL array is passed to the dialog as it is; the other branches
                            // copy their values into a list first.
                            AlertDialog.Builder(ctx)
                                .setTitle("Select URL")
                                .setSingleChoiceItems(
                                    (urls as Array<CharSequence>), 0
                                ) { _, i ->
                                    openWebPage(ctx, urls[i])
                                }.create().show()
                        }
                    }
                }
                6 -> {
                    val ctx = fragment.requireContext()
                    val items = payload as Barcode.ContactInfo
                    val vararg = items.addresses
                    // Addresses are shown and opened as their lines joined with ", ", the same
                    // form the detail rows use.
                    when (vararg.size) {
                        0 -> showShortToast(ctx, "No address found")
                        1 -> openInMaps(ctx, vararg[0].addressLines.joinToString())
                        else -> {
                            val tt: ArrayList<String> = ArrayList()
                            for (j in vararg) {
                                tt.add(j.addressLines.joinToString())
                            }
                            AlertDialog.Builder(ctx)
                                .setTitle("Select Address")
                                .setSingleChoiceItems(
                                    (tt.toTypedArray() as Array<CharSequence>), 0
                                ) { _, i ->
                                    openInMaps(ctx, vararg[i].addressLines.joinToString())
                                }.create().show()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.activity_detail_contact_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both !! checks are preconditions: the argument must be present and the barcode must hold
        // contact info.
        val data = requireArguments().getParcelable<BarcodeData>("barcodedata")!!
        val contactinfo = data.barcode.contactInfo!!

        // The order rows are added here is the order they appear in the list. Name, organization
        // and title are always added, even when their values are empty.
        val fields = ArrayList<HeaderField>()
        fields.add(HeaderField("Name", contactinfo.name.formattedName))
        fields.add(HeaderField("Organization", contactinfo.organization))
        fields.add(HeaderField("Title", contactinfo.title))
        // Numbering and type suffixes only appear when there are two or more entries. A single
        // phone gets the plain label "Phone" and no type, and an empty list adds no row.
        if (contactinfo.phones.size > 1) {
            for (i in 0 until contactinfo.phones.size) {
                fields.add(
                    HeaderField(
                        "Phone ${i + 1}" + TypeSuffixFormatter.formatTypeSuffix(
                            contactinfo.phones[i].type
                        ), contactinfo.phones[i].number
                    )
                )
            }
        } else {
            if (contactinfo.phones.isNotEmpty()) fields.add(HeaderField("Phone", contactinfo.phones[0].number))
        }
        // Emails follow the same single-versus-numbered labelling as phones.
        if (contactinfo.emails.size > 1) {
            for (i in 0 until contactinfo.emails.size) {
                fields.add(
                    HeaderField(
                        "Email ${i + 1}" + TypeSuffixFormatter.formatTypeSuffix(
                            contactinfo.emails[i].type
                        ), contactinfo.emails[i].address
                    )
                )
            }
        } else {
            if (contactinfo.emails.isNotEmpty()) fields.add(HeaderField("Email", contactinfo.emails[0].address))
        }
        // URLs carry no type, so numbered URL rows get no suffix.
        if (contactinfo.urls.size > 1) {
            for (i in 0 until contactinfo.urls.size) {
                fields.add(HeaderField("Url ${i + 1}", contactinfo.urls[i]))
            }
        } else {
            if (contactinfo.urls.isNotEmpty()) fields.add(HeaderField("Url", contactinfo.urls[0]))
        }
        // Addresses show all lines joined with ", ".
        if (contactinfo.addresses.size > 1) {
            for (i in 0 until contactinfo.addresses.size) {
                fields.add(
                    HeaderField(
                        "Address ${i + 1}" + TypeSuffixFormatter.formatTypeSuffix(
                            contactinfo.addresses[i].type
                        ), contactinfo.addresses[i].addressLines.joinToString()
                    )
                )
            }
        } else {
            if (contactinfo.addresses.isNotEmpty()) fields.add(HeaderField("Address", contactinfo.addresses[0].addressLines.joinToString()))
        }
        // Binds the barcode summary views; the callback binds them again
        fun bindItemView() {
            bindBarcodeItemView(
                requireActivity(), data, requireView().findViewById<RelativeLayout>(R.id.rlItem),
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
                                { bindItemView() },
                                { }
                            )
        }
        // The first bind happens here. The local function passes itself as a callback, so
        // bindBarcodeItemView can ask for the views to be found and bound again.
        bindItemView()

        // One vertical row per HeaderField; the adapter gets the list built above, so later
        // changes to fields are not shown.
        val rvContent = requireView().findViewById<RecyclerView>(R.id.rvContent)
        rvContent.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rvContent.adapter = DetailFieldAdapter(fields)

        val btCopy = requireView().findViewById<LinearLayout>(R.id.btCopy)
        val btShare = requireView().findViewById<LinearLayout>(R.id.btShare)
        val btCall = requireView().findViewById<LinearLayout>(R.id.btCall)
        val btSms = requireView().findViewById<LinearLayout>(R.id.btSms)
        val btAddToContacts = requireView().findViewById<LinearLayout>(R.id.btAddToContacts)
        val btSendEmail = requireView().findViewById<LinearLayout>(R.id.btSendEmail)
        val btOpenUrl = requireView().findViewById<LinearLayout>(R.id.btOpenUrl)
        val btOpenInMaps = requireView().findViewById<LinearLayout>(R.id.btOpenInMaps)

        // Copy gets the formatted field list rather than the raw contact, so it copies exactly
        // what is displayed.
        btCopy.setOnClickListener(ContactActionListener(0, fields, this, data))
        btShare.setOnClickListener {
            // Sharing runs only from the callback of showCreatorDialogForData. The value that
            // callback gives back is passed to shareQrCode with the formatted text of the fields.
            BarcodeHelper.showCreatorDialogForData(this, data, 0) {
                shareQrCode(
                    requireContext(), getFormattedContent(requireContext(), fields), it
                )
            }
        }
        // Call, SMS, add-contact, email, URL and maps all get the same ContactInfo; only the
        // action code differs.
        btCall.setOnClickListener(ContactActionListener(1, contactinfo, this, data))
        btSms.setOnClickListener(ContactActionListener(2, contactinfo, this, data))
        btAddToContacts.setOnClickListener(ContactActionListener(3, contactinfo, this, data))
        btSendEmail.setOnClickListener(ContactActionListener(4, contactinfo, this, data))
        btOpenUrl.setOnClickListener(ContactActionListener(5, contactinfo, this, data))
        btOpenInMaps.setOnClickListener(ContactActionListener(6, contactinfo, this, data))
    }
}
