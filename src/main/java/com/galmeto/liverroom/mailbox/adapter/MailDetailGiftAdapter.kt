package com.galmeto.liverroom.mailbox.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.MailPropMsgBean
import com.galmeto.liverroom.R
import com.galmeto.liverroom.widget.MailMarqueeTextView
import java.util.ArrayList

class MailDetailGiftAdapter : BaseQuickAdapter<MailPropMsgBean, BaseViewHolder>(R.layout.item_mail_detail_gift, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: MailPropMsgBean?) {
        bindItem(helper, item!!)
    }

    /**
     * Applies to every row: 1 shows the overdue mark on all props. Rows already bound change only
     * when they are rebound.
     */
    var status = 0
    protected fun bindItem(helper: BaseViewHolder?, item: MailPropMsgBean) {
        helper?.let {
            ImageLoader.with(mContext).load(item.img).into(helper.itemView.findViewById<ImageView>(R.id.iv_maildetail_gift))
            // For name "Rose" and num 3 this shows "Rosex3".
            helper.itemView.findViewById<MailMarqueeTextView>(R.id.tv_maildetail_content).text = "${item.name}x${item.num}"
            helper.itemView.findViewById<ImageView>(R.id.iv_prop_overdue).visibility = if (status == 1) View.VISIBLE else View.GONE
        }
    }
}
