/*
 * Lists sent mails, one row each, with a title built around the recipient's nickname and the send
 * time. The nickname is cut to five characters before it is put in the title. The time comes from
 * init_time, which MailUtils turns into a date and then into display text.
 */
package com.galmeto.liverroom.mailbox.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.SendMailOverBean
import com.galmeto.liverroom.R
import com.galmeto.liverroom.mailbox.MailUtils

/**
 *
 *    desc   :已发送的邮件adapter
 */
class SendOverMailAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_send_over_mail, ArrayList<Any>()) {

    public override fun convert(helper: BaseViewHolder, item: Any) {
        bindMailItem(helper, item as SendMailOverBean)
    }

    protected fun bindMailItem(helper: BaseViewHolder, item: SendMailOverBean) {
        var nickname=item.to_nickname
        // The title reads "发送给" + nickname + "的邮件", so a long nickname is shortened first and does
        // not stretch the row.
        helper.setText(R.id.tvMailTitle, "发送给"+abbreviateNickname(nickname)+"的邮件")
        val time=MailUtils.toDate(item.init_time.toLong())
        helper.itemView.findViewById<TextView>(R.id.tvTime).text=MailUtils.formatDate(time)
    }

    //缩略昵称
    private fun abbreviateNickname(nickname: String):String {
        var newNickname=nickname
        if (nickname.length>5){
            // A 7-character nickname "abcdefg" becomes "abcde...", while one of five or fewer
            // characters is shown unchanged.
            newNickname=nickname.substring(0,5)+"..."
        }
        return newNickname
    }
}
