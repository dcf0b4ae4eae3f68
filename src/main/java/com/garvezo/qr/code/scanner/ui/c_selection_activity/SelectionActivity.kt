/*
 * This screen takes a list of scanned barcodes from the launching intent and shows them in a
 * RecyclerView where items can be checked. The user can save the checked items to
 * BarcodeRepository or discard them all. onCreate must assign sessionBarcodeDataList and rvAdapter
 * before updateSelectionText first runs, because both lateinit fields are read there. A popup menu
 * on the select button applies bulk check changes through setAllChecks and then refreshes the
 * counter text. The save and discard buttons share ActionClickListener and are told apart by an
 * integer action code.
 */
package com.garvezo.qr.code.scanner.ui.c_selection_activity

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.zawadz88.materialpopupmenu.popupMenu
import com.garvezo.qr.code.scanner.R
import com.garvezo.qr.code.scanner.adutils.doHaptic
import com.garvezo.qr.code.scanner.adutils.isVibrateEnabled
import com.garvezo.qr.code.scanner.adutils.setAllChecks
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.ui.d_recycler_view.CheckType
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType

import app.barcode.store.BarcodeRepository
import app.ui.barcode.BarcodeDataAdapter
import app.ui.selection.FinishOnClickListener

import info.hoang8f.widget.FButton

class SelectionActivity : Activity() {

    /**
     * Save reads each element's isSelected flag, so a checked item is only saved if the check is
     * recorded on these same objects.
     */
    private lateinit var sessionBarcodeDataList: List<BarcodeData>
    private lateinit var rvAdapter: BarcodeDataAdapter

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Action 0 saves and finishes, and action 1 asks for confirmation before discarding; any other
     * code does nothing because the when has no else branch.
     */
    class ActionClickListener(private val action: Int, private val activity: SelectionActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                0 -> { // save
                    if (activity.isVibrateEnabled()) {
                        view.doHaptic()
                    }

                    val barcodeRepository = BarcodeRepository
                    // When the repository is not ready, nothing is inserted but the activity still
                    // finishes.
                    if (BarcodeRepository.ready) {
                        // For example, with 5 items of which items 2 and 4 are checked, tempList
                        // holds those two and insert receives two arguments.
                        val tempList = mutableListOf<BarcodeData>()
                        for (e in activity.sessionBarcodeDataList) {
                            if (e.isSelected) {
                                tempList.add(e)
                            }
                        }
                        // The spread operator passes the array as varargs, so an empty selection
                        // makes a call with no arguments.
                        barcodeRepository.insert(* tempList.toTypedArray())
                    }

                    activity.finish()
                }
                1 -> { // discard
                    if (activity.isVibrateEnabled()) {
                        view.doHaptic()
                    }

                    // Finishing is left to FinishOnClickListener on Yes, while Cancel has a null
                    // listener and only dismisses the dialog.
                    AlertDialog.Builder(activity)
                        .setTitle("Confirm discard")
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", FinishOnClickListener(activity))
                        .setNegativeButton("Cancel", null)
                        .show()
                }
            }
        }
    }

    /**
     * Builds text of the form "4 items, 1 selected" from the list size and the adapter's selected
     * count, and the safe call skips the update if the TextView is absent.
     */
    private fun updateSelectionText() {
        val s = StringBuilder().let {
            it.append(sessionBarcodeDataList.size)
            it.append(" items, ")
            it.append(rvAdapter.countSelected())
            it.append(" selected")
            it.toString()
        }
        findViewById<TextView>(R.id.tvSelected)?.text = s
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selection)

        // The extra key must be supplied by the caller, and this assignment has to come before the
        // adapter is built from the list.
        sessionBarcodeDataList = intent.getParcelableArrayListExtra("INTENT_KEY_SCANNED_BARCODES")
        // The lambda lets the adapter refresh the counter text after a single item's check
        // changes.
        rvAdapter = BarcodeDataAdapter(this, sessionBarcodeDataList, RecyclerViewType.SELECTION, { updateSelectionText() })
        // Sets the counter once so it is correct before any interaction.
        updateSelectionText()

        findViewById<RecyclerView>(R.id.rvBarcodeDataList).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = rvAdapter
        }

        findViewById<FButton>(R.id.btSelect).let {
            it.setButtonColor(ContextCompat.getColor(this, R.color.colorButtonNeutral))

            it.setOnClickListener { view: View ->
                if (isVibrateEnabled()) {
                    view.doHaptic()
                }

                // The menu is rebuilt on every click and anchored to the tapped button.
                popupMenu {
                    section {
                        item {
                            label = "Select All"
                            // Each item callback runs setAllChecks with its CheckType and then
                            // calls updateSelectionText, so the counter matches the new checks.
                            callback = {
                                if (isVibrateEnabled()) {
                                    view.doHaptic()
                                }

                                setAllChecks(sessionBarcodeDataList, CheckType.CHECK_ALL, rvAdapter)
                                updateSelectionText()
                            }
                        }
                        item {
                            label = "Select None"
                            callback = {
                                if (isVibrateEnabled()) {
                                    view.doHaptic()
                                }

                                setAllChecks(sessionBarcodeDataList, CheckType.UNCHECK_ALL, rvAdapter)
                                updateSelectionText()
                            }
                        }
                        item {
                            label = "Inverse Selection"
                            callback = {
                                if (isVibrateEnabled()) {
                                    view.doHaptic()
                                }

                                setAllChecks(sessionBarcodeDataList, CheckType.INVERSE, rvAdapter)
                                updateSelectionText()
                            }
                        }
                    }
                }.show(it.context, view)
            }
        }

        findViewById<FButton>(R.id.btSave).let {
            it.setButtonColor(ContextCompat.getColor(this, R.color.colorButtonPositive))
            // Code 0 selects the save branch of ActionClickListener.
            it.setOnClickListener(ActionClickListener(0, this))
        }

        findViewById<FButton>(R.id.btDiscard).let {
            it.setButtonColor(ContextCompat.getColor(this, R.color.colorButtonNegative))
            // Code 1 selects the discard-confirmation branch.
            it.setOnClickListener(ActionClickListener(1, this))
        }
    }

}
