/*
 * Shows the saved barcode history as a list and lets the user select and delete entries. The
 * adapter built in onViewCreated wraps BarcodeRepository.items, the same list the delete handler
 * filters and shrinks, so the screen and the repository share one list. Selection changes from the
 * adapter callback or the Select menu end in updateInformation, which rewrites the count line.
 * Deletion removes the chosen items in memory, starts a database delete and then calls the
 * repository listener that onResume installs, so the screen only refreshes if onResume has run.
 * The search view and the filter and sort buttons are hidden.
 */
package com.garvezo.qr.code.scanner.ui.a_main_activity.a_history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.manager.AdManager
import app.barcode.store.BarcodeRepository
import app.barcode.store.DeleteBarcodesTask
import app.ui.barcode.BarcodeDataAdapter
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.garvezo.qr.code.scanner.R
import com.garvezo.qr.code.scanner.adutils.doHaptic
import com.garvezo.qr.code.scanner.adutils.isVibrateEnabled
import com.garvezo.qr.code.scanner.adutils.makeGone
import com.garvezo.qr.code.scanner.adutils.setAllChecks
import com.garvezo.qr.code.scanner.adutils.showShortToast
import com.garvezo.qr.code.scanner.ui.d_recycler_view.CheckType
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType
import info.hoang8f.widget.FButton

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class HistoryFragment : Fragment() {

    companion object {
        /**
         * Adapter position passed to scrollToPosition after every repository change; which screen
         * edge it lands on follows from the reversed layout set up in onViewCreated.
         */
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned only inside onViewCreated when an activity is attached; updateInformation reads it
     * only when the list is non-empty.
     */
    private lateinit var rvAdapter: BarcodeDataAdapter

    /**
     * Does nothing once the view is gone, because of the safe call on view. With an empty
     * repository it shows the fixed text and never touches rvAdapter.
     */
    private fun updateInformation() {
        view?.findViewById<TextView>(R.id.tvInformation)?.apply {
            val itemCount = BarcodeRepository.items.size

            text = if (itemCount == 0) {
                "No history"
            } else {
                // For example, 5 stored items with 2 checked gives "5 items, 2 selected".
                StringBuilder()
                    .append(itemCount)
                    .append(" items, ")
                    .append(rvAdapter.countSelected())
                    .append(" selected")
                    .toString()
            }
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_history, container, false)

    /**
     * Runs on every resume and replaces whatever listener was set before, since the repository
     * keeps a single listener field.
     */
    override fun onResume() {
        super.onResume()
        // Assigned to the shared BarcodeRepository.listener, so the delete handler's onChanged
        // call reaches this refresh: adapter redraw, counts, then a scroll to position 0.
        BarcodeRepository.listener =
            object : BarcodeRepository.ChangeListener {
                override fun onChanged() {
                    // A full redraw, because one deletion can remove rows at any number of
                    // scattered positions.
                    rvAdapter.notifyDataSetChanged()
                    updateInformation()
                    view?.findViewById<RecyclerView>(R.id.rvBarcodeDataList)?.apply {
                        scrollToPosition(DEFAULT_INDEX)
                    }
                }
            }
    }

    // The shared listener holds this fragment; onResume sets it again for a new view.
    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the delete handler's listener?.onChanged() call is skipped until the next
        // resume.
        BarcodeRepository.listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no activity, none of the views below are configured; otherwise the activity
        // serves as the context for the adapter and the delete button.
        activity?.run {
            // The trailing lambda is handed to the adapter, and all this fragment does in it is
            // refresh the count line.
            rvAdapter = BarcodeDataAdapter(
                this,
                BarcodeRepository.items,
                RecyclerViewType.HISTORY
            ) {
                updateInformation()
            }
            // Sets the first count text, before any rows have been selected.
            updateInformation()

            @Suppress("RemoveRedundantQualifierName")
            view.findViewById<RecyclerView>(R.id.rvBarcodeDataList).apply {
                val linearLayoutManager =
                    LinearLayoutManager(context, androidx.recyclerview.widget.RecyclerView.VERTICAL, false).apply {
                        // reverseLayout together with stackFromEnd decides where item 0 is drawn
                        // and where the list starts when it is shorter than the screen.
                        reverseLayout = true
                        stackFromEnd = true
                    }
                layoutManager = linearLayoutManager
                adapter = rvAdapter
            }

            view.findViewById<SearchView>(R.id.svSearchView).apply {
                // Hidden. Both query callbacks return false, which leaves query handling to the
                // SearchView's default behaviour.
                makeGone(this)
                this.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        return false
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        return false
                    }
                })
            }

            view.findViewById<FButton>(R.id.btSelect).apply {
                this.setButtonColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorButtonNeutral
                    )
                )
                this.setOnClickListener { v: View ->
                    if (context.isVibrateEnabled()) v.doHaptic()
                    // Each of the three items applies one CheckType to the adapter's list through
                    // setAllChecks and then recounts, so the text keeps up with the checkmarks.
                    val popupMenu = popupMenu {
                        section {
                            item {
                                label = "Select All"
                                callback = {
                                    if (context.isVibrateEnabled()) v.doHaptic()
                                    setAllChecks(rvAdapter.barcodeDataList, CheckType.CHECK_ALL, rvAdapter)
                                    updateInformation()
                                }
                            }
                            item {
                                label = "Select None"
                                callback = {
                                    if (context.isVibrateEnabled()) v.doHaptic()
                                    setAllChecks(rvAdapter.barcodeDataList, CheckType.UNCHECK_ALL, rvAdapter)
                                    updateInformation()
                                }
                            }
                            item {
                                label = "Inverse Selection"
                                callback = {
                                    if (context.isVibrateEnabled()) v.doHaptic()
                                    setAllChecks(rvAdapter.barcodeDataList, CheckType.INVERSE, rvAdapter)
                                    updateInformation()
                                }
                            }
                        }
                    }
                    // The menu is anchored to the tapped button.
                    popupMenu.show(this.context, v)
                }
            }

            view.findViewById<FButton>(R.id.btFilter).apply {
                // Hidden, and its click handler only gives haptic feedback.
                makeGone(this)
                this.setButtonColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorButtonNeutral
                    )
                )
                this.setOnClickListener { v: View ->
                    if (context.isVibrateEnabled()) v.doHaptic()
                }
            }

            view.findViewById<FButton>(R.id.btSort).apply {
                // Hidden like the filter button, with the same haptic-only handler.
                makeGone(this)
                this.setButtonColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorButtonNeutral
                    )
                )
                this.setOnClickListener { v: View ->
                    if (context.isVibrateEnabled()) v.doHaptic()
                }
            }

            view.findViewById<FButton>(R.id.btDelete).apply {
                setButtonColor(ContextCompat.getColor(this@run, R.color.colorButtonNegative))
                setOnClickListener { v: View ->
                    if (this@run.isVibrateEnabled()) v.doHaptic()
                    // The selection is copied into a new list when the button is clicked, and the
                    // dialog callback deletes exactly that copy. Rows checked while the dialog is
                    // open are not included.
                    val selection = BarcodeRepository.items
                        .filter { it.isSelected }
                    val itemCount = selection.size
                    // With nothing selected, a toast is shown and no dialog opens.
                    if (itemCount == 0) {
                        showShortToast(context, "No items selected")
                    } else {
                        // Picks the singular for one item: 1 gives "Delete 1 item" and 3 gives
                        // "Delete 3 items".
                        val itemString = if (itemCount == 1) "item" else "items"
                        AlertDialog.Builder(context).apply {
                            setTitle("Confirm Deletion")
                                .setMessage("Delete $itemCount $itemString")
                            setPositiveButton("Yes") { _, _ ->
                                AdManager.recordActionAndMaybeShow(v.context, 2)
                                // An array is needed so the same objects can be passed to
                                // removeAll and spread into the task's vararg execute.
                                val objects = selection.toTypedArray()
                                BarcodeRepository.items.removeAll(objects)
                                // Delete the rows from the database in the background
                                BarcodeRepository.database?.barcodeDao?.let {
                                    DeleteBarcodesTask(it).execute(*objects)
                                }
                                // Without a listener (for example after onDestroyView), the list
                                // shrinks but the adapter and the count are not refreshed.
                                BarcodeRepository.listener?.onChanged()
                            }
                            // A null listener means Cancel just closes the dialog and leaves the
                            // selection unchanged.
                            setNegativeButton("Cancel", null)
                            show()
                        }
                    }
                }
            }
        }
    }
}
