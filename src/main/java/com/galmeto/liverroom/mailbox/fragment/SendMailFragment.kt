/*
 * A mail composer that picks a recipient, builds a list of props to attach, sends them through
 * MailBoxViewModel and then turns into a read-only view of the sent mail. selectedProps is shared
 * with propAdapter, and its last element is always an empty MailPropMsgBean that acts as the add
 * slot. The dialogs opened from the adapter and the recipient picker feed back through the public
 * updatePropSelection, setConsignee and setMailUser. A confirmed send triggers
 * mailSenResultLiveData, then a detail load, then mailDetailLiveData, which fills the read-only
 * view. resetForm returns the form to editing.
 */
package com.galmeto.liverroom.mailbox.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.quararen.json.JsonUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MailPropMsgBean
import com.galmeto.base.bean.MailSearchUserBean
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.liverroom.R
import com.galmeto.liverroom.mailbox.MailBoxViewModel
import com.galmeto.liverroom.mailbox.MailUtils
import com.galmeto.liverroom.mailbox.adapter.MailSendDetailGiftAdapter
import com.galmeto.liverroom.mailbox.dialog.MailSelectConsigneeDialog
import com.galmeto.liverroom.mailbox.dialog.MailSendPropDialog
import com.galmeto.liverroom.mailbox.dialog.MailSendPropNumDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The MainScope delegation gives this fragment a coroutine scope on the main thread.
 */
class SendMailFragment : BaseFragment<MailBoxViewModel>(), CoroutineScope by MainScope() {

    private val propAdapter: MailSendDetailGiftAdapter by lazy {
        MailSendDetailGiftAdapter().apply {
            // Opens a two-step flow: choose a prop, then choose its count. The count dialog
            // targets this fragment so that it can report back.
            onAddPropClick = {
                // 显示选择道具对话框
                val selectDialog = MailSendPropDialog()
                selectDialog.showPropNumDialogCallback = { prop ->
                    // 显示道具数量选择框
                    val numDialog = MailSendPropNumDialog.newInstance(prop)
                    numDialog.setTargetFragment(this@SendMailFragment)
                    numDialog.show(this@SendMailFragment.childFragmentManager)
                }
                selectDialog.show(this@SendMailFragment.childFragmentManager)
            }
            // Opens the count dialog for an item already in the list, with setUseSelectNum(true)
            // set on it.
            onPropClick = {
                //点击已选择道具，修改道具数量
                val numDialog = MailSendPropNumDialog.newInstance(it)
                numDialog.setUseSelectNum(true)
                numDialog.setTargetFragment(this@SendMailFragment)
                numDialog.show(this@SendMailFragment.childFragmentManager)
            }
        }
    }

    /**
     * Copy-on-write storage lets updatePropSelection remove items while iterating, because the
     * iteration runs over a snapshot.
     */
    private val selectedProps = CopyOnWriteArrayList<MailPropMsgBean>()
    /**
     * Stays null until a real recipient is chosen. Send stays disabled while it is null.
     */
    private var receiveUser: MailSearchUserBean? = null
    override fun observeLiveData() {
        // 邮件发送结果
        viewModel.mailSenResultLiveData.observe(this) { loadMsg ->
            saveRecentUser(receiveUser!!)
            // The detail is loaded by the mail_id returned from the send. Its observer then
            // switches the page into the sent view. The event asks other screens to refresh the
            // sent list.
            viewModel.loadMailDetail(loadMsg.mail_id)
            EventBus.getDefault().post(MessageEvent("refreshSendList"))
        }
        // 邮件详情
        viewModel.mailDetailLiveData.observe(this) { detail ->
            detail?.let {
                // Copies the sent count into selectNum, which is the value the adapter works with.
                detail.items.forEach { item ->
                    item.selectNum = item.num
                }
                view!!.apply {
                    findViewById<TextView>(R.id.tvSender).text = String.format(getString(R.string.mail_sender_name), detail.s_user_data.nickname)
                    findViewById<ImageView>(R.id.iv_mail_seal_suc).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_mail_seal_suc).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_mail_date).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_mail_seal_suc).text = detail.expire_time
                    findViewById<TextView>(R.id.tv_mail_date).text = MailUtils.formatDate(MailUtils.toDate(detail.init_time))
                    findViewById<TextView>(R.id.tvAddConsignee).setTextColor(this@SendMailFragment.resources.getColor(R.color.color_18_text))
                    findViewById<TextView>(R.id.tvAddConsignee).text = detail.r_user_data.nickname
                    findViewById<TextView>(R.id.tvAddConsignee).isEnabled = false
                    // Locks the recipient and prop list so the sent mail cannot be edited.
                    // resetForm unlocks both.
                    propAdapter.isClickable = false
                    // The detail items replace the draft list, so no trailing add slot is kept
                    // here.
                    selectedProps.clear()
                    selectedProps.addAll(detail.items)
                    propAdapter.setNewData(selectedProps)
                    findViewById<TextView>(R.id.tv_mail_new).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_mail_send).visibility = View.GONE
                }
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mail_sendmail
    }

    override fun initData(argments: Bundle?) {
        // Seeds the add slot only when the list is empty, so a list that already holds items is
        // not padded twice.
        if (selectedProps.size == 0) {
            selectedProps.add(MailPropMsgBean())
        }
    }

    override fun initView(rootView: View?) {
        view!!.apply {
            val user = UserInfoManager.userInfo!!
            findViewById<TextView>(R.id.tvSender).text = "发件人: ${user.nickname}"
            findViewById<TextView>(R.id.tvAddConsignee).setOnClickListener { showConsigneeDialog(it) }
            findViewById<RecyclerView>(R.id.rv_mailprop).apply {
                adapter = propAdapter
                // Lays out the props in a four-column grid.
                layoutManager = GridLayoutManager(context, 4)
            }
            propAdapter.setNewData(selectedProps)
            findViewById<TextView>(R.id.tv_mail_new).setOnClickListener { onNewMailClick(it) }
            findViewById<TextView>(R.id.tv_mail_send).setOnClickListener { showSendConfirm(it) }
            updateSendButton()
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }


    private fun showConsigneeDialog(view: View) {
        // 进入联系人选择页面
        MailSelectConsigneeDialog.newInstance(receiveUser).show(childFragmentManager)
    }

    private fun onNewMailClick(view: View) {
        //重置整个页面
        resetForm()
    }

    private fun showSendConfirm(view: View) {
        // 确认发送邮件对话框
        val newInstance = CommonTipDialog.newInstance("","请仔细核对邮件内容,发送成功后无法撤回",true,"发送","取消")
                .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // 发送邮件接口
                        val sendProps = selectedProps.dropLast(1)
                        sendProps.forEach { it ->
                            it.num = it.selectNum
                        }
                        val propString = JSON.toJSONString(sendProps)
                        // Falls back to id 0 when there is no recipient, although the send button
                        // is only enabled once one is set.
                        viewModel.sendMail(receiveUser?.id?.toInt() ?: 0, propString)
                    }
                })
        newInstance.show(childFragmentManager)
    }

    fun setConsignee(receiveUser: MailSearchUserBean) {
        view!!.apply {
            findViewById<TextView>(R.id.tvAddConsignee).text = receiveUser.nickname
            // "添加" is the same label resetForm shows when no recipient is set. A bean carrying it
            // is treated as clearing the selection and gets the warning colour.
            if (receiveUser.nickname == "添加") {
                this@SendMailFragment.receiveUser = null // 当成未选择好
                findViewById<TextView>(R.id.tvAddConsignee).setTextColor(this@SendMailFragment.resources.getColor(R.color.color_F3455B))
            } else {
                this@SendMailFragment.receiveUser = receiveUser
                findViewById<TextView>(R.id.tvAddConsignee).setTextColor(this@SendMailFragment.resources.getColor(R.color.color_18_text))
            }
            updateSendButton()
        }
    }

    /**
     * A count of 0 removes a prop that is already listed, and a non-zero count updates it. A prop
     * not yet listed is inserted just before the add slot.
     */
    fun updatePropSelection(prop: MailPropMsgBean) {
        var isExist = false
        // 提前查询该道具是否已选择，是否已为11中道具
        selectedProps.forEach {
            // Matches existing entries by id, so the same prop never appears twice.
            if (prop.id == it.id) {// 找到更改数量
                if (prop.selectNum == 0) {//直接删掉
                    selectedProps.remove(it)
                } else {
                    // 更新数量
                    it.selectNum = prop.selectNum
                }
                isExist = true
            }
        }
        if (!isExist && prop.selectNum != 0) {
            // The limit counts the add slot, so at most ten real props fit. With 10 real props
            // plus the slot the size is 11 and the insert is refused.
            if (selectedProps.size >= 11) {
                ToastUtil.show(mContext, "道具种类不能超过十种")
                return
            }
            // Removes the add slot, appends the new prop, then restores the slot so it stays last.
            selectedProps.removeAt(selectedProps.size - 1)
            selectedProps.add(prop)
            selectedProps.add(MailPropMsgBean())
        }
        propAdapter.notifyDataSetChanged()
        updateSendButton()
    }

    private fun updateSendButton() {
        // Send needs a recipient and a list size above 1, meaning at least one real prop besides
        // the add slot.
        view!!.findViewById<TextView>(R.id.tv_mail_send).isEnabled = receiveUser != null && selectedProps.size > 1
    }

    /**
     * Keeps the current recipient but clears every prop down to a lone add slot. It also hides the
     * sent markers and re-enables editing.
     */
    private fun resetForm() {
        receiveUser?.let {
            view!!.findViewById<TextView>(R.id.tvAddConsignee).text = it.nickname

        } ?: let {
            view!!.findViewById<TextView>(R.id.tvAddConsignee).text = "添加"
        }
        // The recipient colour is reset to the warning colour even when a recipient is kept.
        view!!.findViewById<TextView>(R.id.tvAddConsignee).setTextColor(resources.getColor(R.color.color_F3455B))
        // 清除所有选中道具
        selectedProps.clear()
        selectedProps.add(MailPropMsgBean())
        propAdapter.notifyDataSetChanged()
        val sdf = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)
        sdf.format(Date(System.currentTimeMillis()))
        view!!.findViewById<TextView>(R.id.tv_mail_date).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_mail_new).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_mail_send).visibility = View.VISIBLE
        updateSendButton()
        view!!.apply {
            findViewById<ImageView>(R.id.iv_mail_seal_suc).visibility = View.GONE
            findViewById<TextView>(R.id.tv_mail_seal_suc).visibility = View.GONE
            findViewById<TextView>(R.id.tvAddConsignee).isEnabled = true
            propAdapter.isClickable = true
        }
    }

    /**
     * Sets the recipient first so that resetForm shows that recipient's nickname.
     */
    fun setMailUser(mailUserBean: MailSearchUserBean) {
        this@SendMailFragment.receiveUser = mailUserBean
        resetForm()
    }

    /**
     * Maintains a per-account list of recent recipients, stored as JSON in shared preferences
     * under a key suffixed with the uid.
     */
    private fun saveRecentUser(user: MailSearchUserBean) {
        val str = SpUtil.get(SPConstant.AppConfig.spName).getString(SPConstant.AppConfig.KEY_MAIL_SELECT_LIST + UserInfoManager.userInfo!!.uid, "")
        val type = object : TypeToken<List<MailSearchUserBean>>() {}.type
        var result: ArrayList<MailSearchUserBean>? = JsonUtil.fromJson(str, type)
        // A missing or unparsable value starts an empty list.
        if (result == null) {
            result = ArrayList()
        }
        user.local = true
        //移除已存在的数据
        val newList = result.filter { it.id != user.id } as ArrayList<MailSearchUserBean>
        // 最多保留10个最近联系人
        if (newList.size > 9) {
            newList.removeAt(0)
            newList.add(user)
        } else {
            newList.add(user)
        }
        // 保存
        SpUtil.get(SPConstant.AppConfig.spName).put(SPConstant.AppConfig.KEY_MAIL_SELECT_LIST + UserInfoManager.userInfo!!.uid, JsonUtil.toJson(newList))
    }
}
