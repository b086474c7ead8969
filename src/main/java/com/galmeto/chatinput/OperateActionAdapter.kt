/*
 * Shows a list of OperateAction items in base_chat_input_operate_item rows. BaseQuickAdapter calls
 * convert for each row, which hands the item to its holder's bindAction to set the icon and title.
 */
package com.galmeto.chatinput

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.chatinput.bean.OperateAction

class OperateActionAdapter(
    data: List<OperateAction>
) :
    BaseQuickAdapter<OperateAction, OperateActionAdapter.OperateViewHolder>(R.layout.base_chat_input_operate_item, data) {

    override fun convert(holder: OperateViewHolder, item: OperateAction?) {
        bindViewHolder(holder, item)
    }

    protected fun bindViewHolder(holder: OperateViewHolder?, action: OperateAction?) {
        holder?.bindAction(action)
    }

    /**
     * Finds the icon and title views once when the holder is built, so binding a row does no
     * lookups.
     */
    class OperateViewHolder(view: View?) : BaseViewHolder(view) {
        private val iconView: ImageView
        private val titleView: TextView

        init {
            iconView = getView(R.id.iconIv)
            titleView = getView(R.id.titleTv)
        }

        fun bindAction(action: OperateAction?) {
            // A null item returns early, so the row keeps whatever icon and title its views held
            // before.
            if (action == null) return
            iconView.setImageResource(action.icon)
            titleView.setText(action.title)
        }

    }
}
