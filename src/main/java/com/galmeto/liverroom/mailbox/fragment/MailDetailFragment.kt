/*
 * Shows one mail's details in either inbox or outbox mode. newInstance packs the mail id, status
 * and mode into arguments that initData reads. initView sets up the claim, back and send buttons
 * and the gift grid from those fields. setViewData and loadMail ask MailBoxViewModel for the
 * detail, and the observer hands each result to bindMailDetail.
 */
package com.galmeto.liverroom.mailbox.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.meldenix.vm.LifeCircleCallBack
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MailDetailBean
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.widget.GridSpacingItemDecoration
import com.galmeto.liverroom.R
import com.galmeto.liverroom.mailbox.MailBoxViewModel
import com.galmeto.liverroom.mailbox.MailUtils
import com.galmeto.liverroom.mailbox.adapter.MailDetailGiftAdapter
import kotlinx.android.synthetic.main.fragment_mail_inbox_detail.*
import org.greenrobot.eventbus.EventBus

class MailDetailFragment : BaseFragment<MailBoxViewModel>() {

    /**
     * Stays 0 unless initData finds arguments.
     */
    private var mailId: Int = 0
    /**
     * Starts from the argument value, then bindMailDetail replaces it with the loaded bean's
     * status and passes it to the gift adapter.
     */
    private var mailStatus: Int = 0
    private var detailType: Int = 0 //0 收件箱 1 发件箱
    private lateinit var giftAdapter: MailDetailGiftAdapter
    /**
     * Null until a detail is bound, so tapping send-new before loading posts the event with a null
     * user.
     */
    private var receiverUser: MailDetailBean.UserDataBean? = null

    companion object {
        /**
         * The bundle keys here must match the ones initData reads back.
         */
        fun newInstance(mailId: Int, status: Int, detailType: Int): MailDetailFragment {
            val bundle = Bundle()
            bundle.putInt("mailId", mailId)
            bundle.putInt("mailStatus", status) //0 没有领取 1 已过期 2 已领取
            bundle.putInt("detailType", detailType)
            val fragment = MailDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(rootView: View?) {
        // Only status 0 enables claiming. For example, status 1 disables the button and shows the
        // expired label, while an unknown status is disabled but keeps the claim-all label.
        if (mailStatus == 0) {
            tvGetMail.isEnabled = true
        } else {
            tvGetMail.isEnabled = false
        }
        tvGetMail.text = when (mailStatus) {
            0 -> "全部领取"
            1 -> "已过期"
            2 -> "已领取"
            else -> "全部领取"
        }
        tvGetMail.setOnClickListener {
            // The success lambda, wrapped with the fragment lifecycle, only disables the button
            // and relabels it as claimed; it does not reload the detail.
            viewModel.receiveMail(mailId,
                LifeCircleCallBack(lifecycle, { //领取成功
                    tvGetMail.isEnabled = false
                    tvGetMail.text = "已领取"
                }))
        }
        // Both back buttons run backCallback, which does nothing unless the host assigns it.
        tvback.setOnClickListener {
            backCallback()
        }
        tvSendBack.setOnClickListener {
            backCallback()
        }
        tvSendNew.setOnClickListener {
            EventBus.getDefault().post(MessageEvent("MAIL_SKIPSENDVIEW", receiverUser))
        }
        // Only detailType 1 shows the outbox pieces; any other value shows the inbox layout.
        if (detailType == 1) {//发件箱
            tvReceive.visibility = View.VISIBLE
            llSendoverBottom.visibility = View.VISIBLE
            llInboxBottom.visibility = View.GONE
            ivMailSeal.visibility = View.VISIBLE
            tvAddCon.visibility = View.VISIBLE
        } else {
            tvReceive.visibility = View.GONE
            llSendoverBottom.visibility = View.GONE
            ivMailSeal.visibility = View.GONE
            llInboxBottom.visibility = View.VISIBLE
            tvAddCon.visibility = View.GONE
        }

        //礼物列表
        giftAdapter = MailDetailGiftAdapter()
        rvMailGift.adapter = giftAdapter
        // Four columns, matching the span count given to the spacing decoration.
        rvMailGift.layoutManager = GridLayoutManager(rvMailGift.context, 4)
        rvMailGift.isNestedScrollingEnabled = false
        rvMailGift.setHasFixedSize(true)
        rvMailGift.addItemDecoration(GridSpacingItemDecoration(4, 28, false))
    }

    override fun initData(argments: Bundle?) {
        // Without arguments all three fields stay 0, which means inbox mode and unclaimed status.
        if (null != argments) {
            mailId = argments.getInt("mailId")
            mailStatus = argments.getInt("mailStatus")
            detailType = argments.getInt("detailType")
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.loadMailDetail(mailId)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mail_inbox_detail
    }

    override fun observeLiveData() {
        // Each emission rebinds the whole view; bindMailDetail ignores a null bean.
        viewModel.mailDetailLiveData.observe(this, {
            bindMailDetail(it)
        })
    }

    private fun bindMailDetail(bean: MailDetailBean?) {
        bean?.let {
            mailStatus = bean.status
            receiverUser = bean.r_user_data
            tvSender.text = String.format(getString(R.string.mail_sender_name), bean.s_user_data.nickname)
            tvAddCon.text = bean.r_user_data.nickname
            // A sender id of 0 marks the official badge.
            iv_offcial.visibility = if (bean.s_user_data.id == 0) View.VISIBLE else View.GONE
            tvDeadTime.text = bean.expire_time
            // Resets scrolling because the same fragment can show another mail through loadMail.
            svMailDetail.scrollTo(0, 0)
            val date = MailUtils.parseDate(bean.init_time)
            tvMailDate.text = MailUtils.formatDate(date)
            tvMailMessage.visibility = if (!TextUtils.isEmpty(bean.msg)) View.VISIBLE else View.GONE
            // Two tab characters indent the message's first line.
            if (!TextUtils.isEmpty(bean.msg)) tvMailMessage.text = "\t\t${bean.msg}"
            //设置礼物列表
            giftAdapter.status = mailStatus
            giftAdapter.setNewData(bean.items)
        }
    }

    /**
     * Reloads this fragment with another mail; the result arrives through the observer.
     */
    fun loadMail(mailId: Int, detailType: Int) { //0 收件箱 1 发件箱
        viewModel.loadMailDetail(mailId)
        this.detailType = detailType
    }

    var backCallback: () -> Unit = {

    }

    override fun onViewReset() {
    }
}
