/*
 * Shows a centred, cancelable dialog of actions on one user: report, blacklist and, for guild
 * members, remove from the guild or mute and unmute. newInstance packs uid, name and the member
 * flag into the arguments. init reads them back and asks the view model for the current ban state.
 * The observers registered in createViewModelAndObserveLiveData then update forbidden, banId and
 * the mute label, or dismiss the dialog. A successful leave first sends a group message to the
 * guild and then dismisses.
 */
package com.galmeto.moudule.user.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.msg.custom.GuildLeaveMessage
import com.galmeto.moudule.user.R
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import kotlinx.android.synthetic.main.dialog_black_report.*
import java.io.Serializable

class BlackReporDialog : ItemListDialog() {
  lateinit var viewModel: BlackReportViewModel
  var uid = 0
  var myMember = false

  /**
   * Set by the ban-state and unban observers and read by the mute click, so it decides whether a
   * click unbans or opens the duration page.
   */
  @Volatile
  private var forbidden = false
  var name = ""
  /**
   * Id of the current ban record, or empty when there is none. It is passed to unforbidTalk when
   * unbanning.
   */
  private var banId = ""

  init {
    applyGravityStyle(GravityEnum.Center)
    applyCancelable(true)
  }

  override fun getViewLayoutId() = R.layout.dialog_black_report
  override fun createViewModelAndObserveLiveData() {
    viewModel = ViewModelProviders.of(this).get(BlackReportViewModel::class.java)
    viewModel.dissMissLiveData.observe(this, Observer { this.dismiss() })
    viewModel.levelGroupLiveData.observe(this, Observer {
      sendLeaveMessage()
      dismiss()
    })
    viewModel.unforbiddenLiveData.observe(this, Observer{
      forbidden = false
      updateNoSayText(forbidden)
    })

    viewModel.bannedTalkData.observe(this, Observer<BannedTalkBean?> {
      // A null bean counts as not banned: banId becomes empty and forbidden becomes false.
      banId = it?.id ?: ""
      forbidden = it?.is_forbidden ?: false
      updateNoSayText(forbidden)
    })
  }

  override fun init() {
    // loadBannedState uses the lateinit viewModel, so createViewModelAndObserveLiveData must
    // already have run. Without arguments, no state is loaded and uid stays 0.
    arguments?.run {
      uid = getInt("uid")
      name = getString("name") ?: ""
      myMember = getBoolean("isMyMember")
      loadBannedState()
    }
    // The leave and mute buttons are made visible only for members. Otherwise they keep their
    // layout visibility.
    if (myMember) {
      tvOutLabour.visibility = View.VISIBLE
      tvNoSay.visibility = View.VISIBLE
    }
    tvNoSay.setOnClickListener {
      // A banned user is unbanned by banId. Otherwise a web page opens to pick the mute duration,
      // with organize_id and banned=uid in the query, for example "?organize_id=5&banned=42". The
      // dialog dismisses in both cases.
      if (forbidden) {
        unban()
      } else {
        val model = WebTransportModel().apply {
          url = WebUrlConfig.GuildSilentTalk + "?organize_id=" + GuildInfoManager.getOrganizeId() + "&banned=" + uid
          title = "禁言时长"
        }
        val postCard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model as Serializable)
        PRouter.navigate(context, postCard)
      }

      dismiss()
    }
    tvOutLabour.setOnClickListener {
      viewModel.leaveOrganize(uid.toString(), name)

    }
    // The reason list comes from ConstantCacha.repostList in a child dialog, and only a String
    // selection is sent with uid as a report.
    rePort.setOnClickListener {
      val dialog = ItemListDialog.newInstance(ConstantCacha.repostList)
      dialog.show(getChildFragmentManager())
      dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
        override fun onDialogPositiveClick(dialogFragment: DialogFragment, data: Any) {
          if (data is String) {
            viewModel.reportUser(data, uid)
          }

        }
      })
    }

    tvCancel.setOnClickListener { dismiss() }
    tvBlack.setOnClickListener { viewModel.addToBlackList(uid) }
  }

  private fun loadBannedState() {
    viewModel.checkMemberForbidden(uid.toString())
  }

  private fun unban() {
    viewModel.unforbidTalk(banId)
  }

  /**
   * Sends a GuildLeaveMessage for this user to the guild's group conversation. Both callbacks are
   * empty, so the result of the send is ignored.
   */
  private fun sendLeaveMessage() {
    val conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
        GuildInfoManager.getGroupId())
    conversation.sendMessage(GuildLeaveMessage(uid.toString(), name, GuildInfoManager.getGroupId())
        .buildTimMsg(), object : TIMValueCallBack<TIMMessage> {
      override fun onSuccess(timMessage: TIMMessage) {}
      override fun onError(i: Int, s: String) {}

    })
  }

  /**
   * Sets the label to match the state: the unmute text while forbidden, and the mute text
   * otherwise.
   */
  @Synchronized
  private fun updateNoSayText(forbidden: Boolean) {
    val tvNoSay = view?.findViewById<TextView>(R.id.tvNoSay)
    tvNoSay!!.text = if (forbidden) "解除禁言" else "群内禁言"
  }

  companion object {
    /**
     * Creates the dialog with its arguments. The keys must match the ones init reads: "uid",
     * "name" and "isMyMember".
     */
    fun newInstance(uid: Int, name: String, isMyMember: Boolean): BlackReporDialog {
      val bundle = Bundle().apply {
        putInt("uid", uid)
        putString("name", name)
        putBoolean("isMyMember", isMyMember)
      }
      return BlackReporDialog().apply {
        arguments = bundle
      }
    }
  }
}
