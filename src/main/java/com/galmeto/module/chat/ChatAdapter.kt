/*
 * Renders a chat message list and decides which messages carry a time label. Each view holder
 * class from MsgViewHolderFactory is registered as its own item type on a shared layout, and
 * getDefItemViewType maps each message back to that type. Time labels are tracked by message ID in
 * shownMsgIds, and timeAnchor points at the latest labeled message. addMessages marks new messages
 * against that anchor, and removeMessage repairs the marks and the anchor when a labeled message
 * goes away.
 */
package com.galmeto.module.chat

import android.view.View
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.galmeto.module.chat.vh.MsgViewHolderFactory

class ChatAdapter: BaseMsgMultiTypeAdapter(ArrayList()) {
    /**
     * Five minutes in milliseconds: 300,000.
     */
    private val timeGapMillis = 5 * 60 * 1000L
    private var timeAnchor: IMMessage<*>? = null

    //交互事件通知
    interface ViewHolderEventListener {
        fun onMessageClick(msg: IMMessage<*>)
        fun onItemLongClick(view: View, viewHolder: MsgViewHolderBase<*>, msg: IMMessage<*>): Boolean
    }

    private val holderTypeMap :HashMap<Class<out MsgViewHolderBase<*>>,Int>
    var eventListener: ViewHolderEventListener?=null
    var tag: String? = null
    init {
        val viewHolderClasses = MsgViewHolderFactory.getAllViewHolderClasses()
        //type缓存
        holderTypeMap = HashMap()
        // Types start at 1, so three holder classes get types 1, 2 and 3.
        viewHolderClasses.forEachIndexed { index, cls ->
            val type  = index+1
            //注册itemType
            registerHolder(type,R.layout.chat_message_item,cls)
            holderTypeMap[cls] = type
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // Throws if the factory returns a class that init did not register.
        return holderTypeMap[MsgViewHolderFactory.getViewHolderClass(getItem(position))]!!
    }

    /**
     * Adapter position of the last message, counting headers: with one header and 4 messages it is
     * 4, and with no messages and no headers it is -1.
     */
    val lastPosition: Int
        get() = headerLayoutCount + mData.size -1

    // ---------------- 消息集合管理 --------------------

    private val shownMsgIds: MutableSet<String> = HashSet()  // 显示时间的消息ID

    /**
     * 删除某条消息
     */
    fun removeMessage(message: IMMessage<*>,refresh:Boolean) {
        // msgIndex ends equal to dataCount when no item matches, so an unknown message removes
        // nothing.
        var msgIndex = 0
        for (msg in data) {
            if (msg.isTheSame(message)) {
                break
            }
            msgIndex++
        }
        if (msgIndex < dataCount) {
            remove(msgIndex)
            if (refresh) {
                refreshTimeAnchor(message, msgIndex)
            }
        }
    }

    /**
     * 删除消息时，分析与该消息时间标签的关系
     */
    private fun refreshTimeAnchor(message: IMMessage<*>, index: Int) {
        // There is nothing to repair unless the removed message carried a time label.
        if (!getMessageKey(message)) return
        // 删除了显示时间标记的消息
        setMsgShown(message, false)
        if (dataCount <= 0) {
            timeAnchor = null
            return
        }
        // After removal, index points at the message that followed; if the removed message was
        // last, the new last message is used instead.
        val next: IMMessage<*> = if (index == dataCount) {
            getItem(index - 1)!!
        } else {
            getItem(index)!!
        }
        if (needsTimeShow(next)) { // next 显示时间
            setMsgShown(next, false)
            if (timeAnchor == null || !timeAnchor!!.isTheSame(message)) {
                return
            } // 往前找到一条时间锚点消息
            timeAnchor = null
            var i = dataCount - 1
            while (i >= 0) {
                val item = getItem(i)!!
                if (getMessageKey(item)) {
                    timeAnchor = item
                    break
                }
                i--
            }
        } else { // next 不显示时间
            // The following message inherits the label, and it becomes the anchor when there was
            // none or when the anchor was the removed message.
            setMsgShown(next, true)
            if ((timeAnchor == null || timeAnchor!!.isTheSame(message))) {
                timeAnchor = next
            }
        }
    }
    /**
     * 清空消息列表
     */
    fun clearMessages() {
        mData.clear()
    }

    // 是否显示时间item
    private fun needsTimeShow(it: IMMessage<*>): Boolean {
        return false
    }

    // 消息是否已标记显示时间
    fun getMessageKey(message: IMMessage<*>): Boolean {
        return shownMsgIds.contains(message.timMessage.msgId)
    }

    /**
     * 设置消息是否显示时间
     */
    private fun setMsgShown(message: IMMessage<*>, shown: Boolean) {
        if (shown) {
            val key: String = message.timMessage.msgId
            shownMsgIds.add(key)
        } else {
            val key: String = message.timMessage.msgId
            shownMsgIds.remove(key)
        }
    }

    /**
     * Only updates time marks and the anchor; the messages themselves are not added to the list
     * here. With pull there is no starting reference, so the first message is always labeled, and
     * after decides whether the last labeled message becomes the new anchor.
     */
    fun addMessages(messages: List<IMMessage<*>>, pull: Boolean, after: Boolean) {
        var lastMsg= if(pull) null else timeAnchor
        for (msg in messages){
            if(shouldShowTime(msg,lastMsg)){
                lastMsg = msg
            }
        }
        if(after){
            timeAnchor = lastMsg
        }
    }

    // 消息是否显示时间
    private fun shouldShowTime(next: IMMessage<*>, current: IMMessage<*>?): Boolean {
        if (needsTimeShow(next)) {
            setMsgShown(next, false)  // 重置显示状态
            return false
        }
        if (current == null) {
            setMsgShown(next, true)
            return true
        }
        // Timestamps are in seconds and are compared with the last labeled message, not the
        // previous one. For example, if a message at 0 s is labeled, a message at 120 s gives
        // 120,000 ms and gets no label, while one at 400 s gives 400,000 ms and is labeled.
        val gap = next.timMessage.timestamp() * 1000 - current.timMessage.timestamp()* 1000;
        // A message in the same second as the reference is labeled and also becomes timeAnchor at
        // once.
        if (gap == 0L) {
            setMsgShown(next, true)
            timeAnchor = next
            return true
        }
        if (gap >= timeGapMillis) {
            setMsgShown(next, true)
            return true
        }
        setMsgShown(next, false)
        return false
    }
}
