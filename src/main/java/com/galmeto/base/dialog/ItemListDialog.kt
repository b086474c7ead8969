/*
 * Shows a centered list of strings passed in the arguments, reports the tapped string to the
 * default listener as a positive click, then closes. newInstance stores the list in the Bundle.
 * Init copies it into items and hands it to MyAdapter, which binds each string to one row.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

open class ItemListDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    lateinit var adapter: MyAdapter
    val items = ArrayList<String>()
    override fun getViewLayoutId() = R.layout.dialog_list

    override fun init() {
        // When arguments are present the items key must hold a list, or the non-null assertion
        // throws; with no arguments the list stays empty.
        arguments?.let {
            items.addAll(it.getStringArrayList("items")!!)
        }
        adapter = MyAdapter()
        requireView().findViewById<RecyclerView>(R.id.dialogList).layoutManager =
            LinearLayoutManager(this.context)
        requireView().findViewById<RecyclerView>(R.id.dialogList).adapter = adapter
        adapter.setNewData(items)
        // The clicked value is read from the adapter's data at the tapped position, e.g. position
        // 2 of [a, b, c] reports c.
        adapter.setOnItemClickListener { adapter, view, position ->
            mDefaultListener?.onDialogPositiveClick(this, adapter.data[position])
            dismiss()
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }

    inner class MyAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.items_dialog,
        ArrayList<String>()
    ) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.itemView.findViewById<TextView>(R.id.strItem).text = item
        }
    }

    companion object {
        fun newInstance(items: ArrayList<String>): ItemListDialog {

            val bundle = Bundle()
            bundle.putStringArrayList("items", items)
            val dialog = ItemListDialog()
            dialog.arguments = bundle
            return dialog

        }
    }
}
