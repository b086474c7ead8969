/*
 * Builds a popup menu for one conversation row that pins or unpins it, marks it read, or deletes
 * it. Each action changes the shared ConversationItem first and then passes it to the matching
 * optional callback, so the caller can refresh its list. The menu is created and titled in the
 * constructor, and setOffset is what actually shows it.
 */
package com.galmeto.module.chat.conv

import android.content.Context
import android.view.View
import com.quararen.widget.PopMenuSupport
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.imsdk.TIMManager

class ConversationPopMenu(
    private val mContext: Context,
    private val anchorView: View,
    private val convItem: ConversationItem,
    private val topFun: ((ConversationItem)->Unit)? = null,
    private val markReadFun: ((ConversationItem)->Unit)? = null,
    private val delFun: ((ConversationItem)->Unit)? = null
) {

    var popMenu: PopMenuSupport

    init {
        popMenu = PopMenuSupport(mContext, anchorView).apply {
            inflateMenu(R.menu.chat_menu_conversation)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.topMenu -> {
                        // Flips topType between 1 and 0. Any other value is left unchanged, but
                        // topFun is still invoked.
                        if (convItem.topType == 1) {
                            convItem.topType = 0
                        } else if (convItem.topType == 0) {
                            convItem.topType = 1
                        }
                        topFun?.invoke(convItem)
                    }
                    R.id.markRedMenu -> {
                        convItem.setReadMessage()
                        markReadFun?.invoke(convItem)
                    }
                    R.id.deleteMenu -> {
                        //delete conv message
                        TIMManager.getInstance().deleteConversationAndLocalMsgs(convItem.convType, convItem.peer)
                        delFun?.invoke(convItem)
                    }
                }
                true
            }
        }
        // The title is picked once from topType at construction, so an existing menu keeps its
        // label after a toggle; only a new ConversationPopMenu shows the flipped state.
        if (convItem.topType == 1) {
            popMenu.setItemTitle(R.id.topMenu, "取消置顶")
        } else {
            popMenu.setItemTitle(R.id.topMenu, "置顶聊天")
        }
    }

    fun dismiss() {
        popMenu.dismiss()
    }

    fun setOffset(x: Int, y: Int) {
        //TODO 现在直接弹在触摸点
        popMenu.showAt(x, y)
    }

}
