/*
 * Collects items in a list through chained setters, then show maps each item to a label colored by
 * its hex string and gives the labels to a platform AlertDialog as its item list. The tapped
 * position is looked up in the same list to find the listener.
 */
package com.galmeto.commonroom.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

/**
 * A bottom list of actions: add items with addSheetItem, then show; a tap closes it and runs the item's listener.
 */
class ActionSheetDialog(private val context: Context?) {

    enum class SheetItemColor(val color: String) {
        Blue("#037BFF"), Red("#FD4A2E")
    }

    class SheetItem(val name: String, val color: SheetItemColor, val listener: (SheetItem) -> Unit)

    private val items = ArrayList<SheetItem>()
    /**
     * Both flags are read only in show, so set them before calling it; later changes do not reach
     * a dialog already shown.
     */
    private var cancelable = true
    private var cancelOutside = true

    fun builder(): ActionSheetDialog = this

    fun setCancelable(cancel: Boolean): ActionSheetDialog {
        cancelable = cancel
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): ActionSheetDialog {
        cancelOutside = cancel
        return this
    }

    fun addSheetItem(name: String, color: SheetItemColor, listener: (SheetItem) -> Unit): ActionSheetDialog {
        items.add(SheetItem(name, color, listener))
        return this
    }

    fun show() {
        val labels = items.map { item ->
            SpannableString(item.name).apply {
                // The span covers the whole label, from 0 to its length, and parseColor reads the
                // enum's "#RRGGBB" string.
                setSpan(ForegroundColorSpan(Color.parseColor(item.color.color)), 0, length, 0)
            }
        }.toTypedArray<CharSequence>()
        // Labels were mapped in list order, so the dialog's which equals the item's index in
        // items.
        AlertDialog.Builder(context)
            .setItems(labels) { _, which -> items[which].listener(items[which]) }
            .setCancelable(cancelable)
            .create()
            .apply { setCanceledOnTouchOutside(cancelOutside) }
            .show()
    }
}
