package com.galmeto.liverroom.mailbox.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.MailPropMsgBean
import com.galmeto.liverroom.R
import com.galmeto.liverroom.widget.MailMarqueeTextView
import java.util.ArrayList

class MailSendDetailGiftAdapter : BaseQuickAdapter<MailPropMsgBean, BaseViewHolder>(R.layout.item_mail_detail_gift, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: MailPropMsgBean?) {
        bindItem(helper!!, item!!) }
    /**
     * Both callbacks do nothing until they are assigned.
     */
    var onAddPropClick: () -> Unit = {}
    var onPropClick: (MailPropMsgBean) -> Unit = {}
    var isClickable: Boolean = true

    protected fun bindItem(helper: BaseViewHolder?, item: MailPropMsgBean) {
        var position = helper!!.layoutPosition
        // An entry without an image is the "add prop" placeholder
        if (TextUtils.isEmpty(item.img)) {
            // The placeholder icon loads at 28x28 and real props at 52x52.
            ImageLoader.with(mContext).loadResource(R.drawable.icon_mailbox_gift_add).size(28, 28).into(helper.itemView.findViewById<ImageView>(R.id.iv_maildetail_gift))
            helper.itemView.findViewById<MailMarqueeTextView>(R.id.tv_maildetail_content).text = "添加道具"
        } else {
            ImageLoader.with(mContext).load(item.img).size(52, 52).into(helper.itemView.findViewById<ImageView>(R.id.iv_maildetail_gift))
            // Shows the chosen quantity, not num: name "Rose" with selectNum 2 gives "Rosex2".
            helper.itemView.findViewById<MailMarqueeTextView>(R.id.tv_maildetail_content).text = "${item.name}x${item.selectNum}"
        }
        // The listener is replaced on every bind, so a reused view reports its current item.
        // isClickable is read at tap time, and when false it blocks the placeholder as well.
        helper?.itemView?.setOnClickListener {
            if (isClickable) {
                if (TextUtils.isEmpty(item.img)) {
                    onAddPropClick()
                } else {
                    onPropClick(item)
                }
            }
        }
    }
}
