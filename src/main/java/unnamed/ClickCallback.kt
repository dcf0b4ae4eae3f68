package unnamed

import androidx.recyclerview.widget.RecyclerView
import app.ui.barcode.BarcodeDataAdapter

/**
 * Row callback of BarcodeDataAdapter: tag 0 rebinds the row (after its label changed), tag 1 hands
 * a check change on to the adapter's checkedChangeListener.
 */
class ClickCallback(private val tag: Int, private val holder: RecyclerView.ViewHolder) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        val adapter = (holder.itemView.parent as RecyclerView).adapter as BarcodeDataAdapter
        if (tag == 0) adapter.notifyItemChanged(holder.adapterPosition) else adapter.checkedChangeListener(unit)
    }
}
