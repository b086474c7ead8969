/*
 * Repeats its items endlessly: with two or more items it reports Int.MAX_VALUE positions and maps
 * each position back onto the data by modulo.
 */
package com.fenrinor.asbroom.weight

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class VerticalAdapter<T> constructor(res:Int):BaseQuickAdapter<T, BaseViewHolder>(res,
    mutableListOf<T>()
) {
    override fun getItemCount(): Int {
        return  when(data.size) {
            0-> 0
            1-> 1
            else-> Int.MAX_VALUE
        }
    }
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position % data.size)
    }
    override fun getItem(position: Int): T? {
        // With 3 items, position 7 maps to 7 % 3 = 1.
        return data[position % data.size]
    }


}
