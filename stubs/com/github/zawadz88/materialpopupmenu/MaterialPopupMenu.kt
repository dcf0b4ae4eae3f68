// Stand-in for the material popup menu library's builder DSL: popupMenu { section { item { label; callback } } } shown through android.widget.PopupMenu.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.view.View
import android.widget.PopupMenu

@DslMarker
annotation class PopupMenuMarker

/** Builds a menu: `popupMenu { section { item { label = "..."; callback = { ... } } } }`. */
fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu {
    val builder = MaterialPopupMenuBuilder()
    builder.init()
    return builder.build()
}

@PopupMenuMarker
class MaterialPopupMenuBuilder {
    private val sections = ArrayList<SectionHolder>()

    /** Adds a group of items; sections are shown in the order added. */
    fun section(init: SectionHolder.() -> Unit) {
        val section = SectionHolder()
        section.init()
        sections.add(section)
    }

    fun build(): MaterialPopupMenu =
        MaterialPopupMenu(sections.map { section -> section.items.map { MaterialPopupMenu.Item(it.label.orEmpty(), it.callback) } })
}

@PopupMenuMarker
class SectionHolder {
    internal val items = ArrayList<ItemHolder>()

    /** Adds one entry to this section. */
    fun item(init: ItemHolder.() -> Unit) {
        val item = ItemHolder()
        item.init()
        items.add(item)
    }
}

@PopupMenuMarker
class ItemHolder {
    /** The text shown for the entry. */
    var label: String? = null

    /** Runs when the entry is chosen. */
    var callback: () -> Unit = {}
}

/** A built menu; [show] pops it up next to a view. */
class MaterialPopupMenu internal constructor(private val sections: List<List<Item>>) {

    class Item(val label: String, val callback: () -> Unit)

    /** Shows the entries in a [PopupMenu] anchored to [anchor]; choosing one runs its callback. */
    fun show(context: Context, anchor: View) {
        val popup = PopupMenu(context, anchor)
        val callbacks = HashMap<Int, () -> Unit>()
        var itemId = 1
        sections.forEachIndexed { groupId, items ->
            for (item in items) {
                popup.menu.add(groupId, itemId, itemId, item.label)
                callbacks[itemId] = item.callback
                itemId++
            }
        }
        popup.setOnMenuItemClickListener { menuItem ->
            val callback = callbacks[menuItem.itemId]
            if (callback != null) {
                callback()
                true
            } else {
                false
            }
        }
        popup.show()
    }
}
