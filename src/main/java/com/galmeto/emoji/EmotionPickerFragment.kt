/*
 * A single page of emoticons: a seven-column grid built from EmotionHelper's name-to-drawable map.
 * Tapping a cell inserts that emoticon's "[name]" key at the bound EditText's cursor. The input is
 * set through setEditText and may be null, in which case taps do nothing. The names are read once
 * when the view is created, in the map's insertion order, and the grid positions index into that
 * list.
 */
package com.galmeto.emoji

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.BaseAdapter
import androidx.fragment.app.Fragment

/**
 * One page of the emoticon panel: a grid of the emoticons; tapping one types its "[name]" into the input.
 */
class EmotionPickerFragment : Fragment() {

    private var editText: EditText? = null

    fun setEditText(editText: EditText?) {
        this.editText = editText
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val names = EmotionHelper.getInstance().getEmotionMap().keys.toList()
        val grid = GridView(inflater.context)
        grid.numColumns = 7
        grid.adapter = object : BaseAdapter() {
            override fun getCount() = names.size
            override fun getItem(position: Int) = names[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // Recycled ImageViews are reused; a name missing from the map passes resource 0.
                val image = convertView as? ImageView ?: ImageView(parent!!.context)
                image.setImageResource(EmotionHelper.getInstance().getEmotionMap()[names[position]] ?: 0)
                return image
            }
        }
        // With no selection, selectionStart is -1, so it is clamped to 0 and the name is inserted
        // at the start.
        grid.setOnItemClickListener { _, _, position, _ ->
            editText?.let { it.text.insert(it.selectionStart.coerceAtLeast(0), names[position]) }
        }
        return grid
    }

    companion object {
        fun newInstance(kind: String): EmotionPickerFragment {
            return EmotionPickerFragment().apply { arguments = Bundle().apply { putString("kind", kind) } }
        }
    }
}
