/*
 * Shows each gift prop from a mail as one list row, with the prop image loaded from its img value
 * and a caption built from its name and count.
 */
package com.galmeto.liverroom.mailbox.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.MailPropMsgBean
import com.galmeto.liverroom.R
import com.galmeto.liverroom.widget.MailMarqueeTextView

class MailSendPropAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_mailbox_props, null) {


    public override fun convert(helper: BaseViewHolder, item: Any) {
        // The adapter is typed on Any, so any item that is not a MailPropMsgBean makes this cast
        // throw ClassCastException.
        bindPropItem(helper, item as MailPropMsgBean)
    }

    protected fun bindPropItem(helper: BaseViewHolder, item: MailPropMsgBean) {
        ImageLoader.with(mContext).load(item.img).into(helper.itemView.findViewById<ImageView>(R.id.iv_maildetail_gift))
        // The caption has no spaces, so name "Rose" with num 3 shows as "Rosex3".
        helper.itemView.findViewById<MailMarqueeTextView>(R.id.tv_maildetail_content).text = item.name + "x" + item.num
    }
}
