/*
 * Loads mailbox data for the current user through RoomReposity and hands the results back to the
 * UI. Each public method starts one RxJava request and subscribes with a success branch and an
 * error branch. List, detail and send results are pushed into lazily created LiveData. Receive,
 * prop-list and delete results go to the caller's LifeCircleCallBack instead. Every error branch
 * only shows a toast with the throwable's message, so on failure the LiveData keeps its last value
 * and no callback fires. The Disposable from each subscribe is not kept, which is why CheckResult
 * is suppressed.
 */
package com.galmeto.liverroom.mailbox

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.MailBoxItemBean
import com.galmeto.base.bean.MailDetailBean
import com.galmeto.base.bean.MailPropMsgBean
import com.galmeto.base.bean.MailSendResultBean
import com.galmeto.base.bean.SendMailOverBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity

/**
 * 邮箱VM
 */
class MailBoxViewModel(application: Application) : BaseViewModel(application) {

  /**
   * The MutableLiveData is built on the first read of mailBoxListLiveData, so observers and later
   * setValue calls share that one instance.
   */
  private val mailBoxListLazy = lazy { MutableLiveData<List<MailBoxItemBean>>() }

  val mailBoxListLiveData get() = mailBoxListLazy.value

  // 邮箱详情
  private val mailDetailLazy = lazy { MutableLiveData<MailDetailBean>() }
  val mailDetailLiveData get() = mailDetailLazy.value

  // 发送邮件结果
  private val mailSendResultLazy = lazy { MutableLiveData<MailSendResultBean>() }
  val mailSenResultLiveData get() = mailSendResultLazy.value

  // 发件箱列表
  private val sendMailListLazy = lazy { MutableLiveData<List<SendMailOverBean>>() }
  val sendMailListLiveData get() = sendMailListLazy.value


  /**
   * userInfo is force-unwrapped, so calling this while UserInfoManager.userInfo is null throws
   * NullPointerException before any request starts; loadMailProps and loadSendMailList share this
   * precondition.
   */
  @SuppressLint("CheckResult")
  fun loadMailBoxList(type: Int) {
    getRepo(RoomReposity::class.java).getInBoxMailList(UserInfoManager.userInfo!!.uid, type)
      .subscribe({ onMailBoxListLoaded(it) }, { showMailBoxListError(it) })
  }

  /**
   * Declared as a member extension on its own class, so this is the extension receiver, which from
   * the lambda in loadMailBoxList is the same ViewModel; setValue throws if called off the main
   * thread, so the repository stream must deliver its result there.
   */
  private fun MailBoxViewModel.onMailBoxListLoaded(it: List<MailBoxItemBean>) {
    this.mailBoxListLiveData.setValue(it)
  }

  private fun showMailBoxListError(it: Throwable) {
    ToastUtil.showToast(AppCache.getContext(), it.message)
  }

  @SuppressLint("CheckResult")
  fun loadMailDetail(mailId: Int) {
    getRepo(RoomReposity::class.java).getMailDetail(mailId)
      .subscribe({ onMailDetailLoaded(it) }, { showMailDetailError(it) })
  }

  private fun MailBoxViewModel.onMailDetailLoaded(it: MailDetailBean) {
    this.mailDetailLiveData.setValue(it)
  }

  private fun showMailDetailError(it: Throwable) {
    ToastUtil.showToast(AppCache.getContext(), it.message)
  }

  @SuppressLint("CheckResult")
  fun receiveMail(mailId: Int, lifeCircleCallbak: LifeCircleCallBack<Unit>) {
    // The repository result is discarded, and the callback only learns that the request succeeded
    // by receiving Unit.
    getRepo(RoomReposity::class.java).revceiveMail(mailId)
      .subscribe({ onMailReceived(it, lifeCircleCallbak) }, { showReceiveMailError(it) })
  }

  private fun onMailReceived(it: Any?, lifeCircleCallbak: LifeCircleCallBack<Unit>) {
    lifeCircleCallbak.onSuccess(Unit)
  }

  private fun showReceiveMailError(it: Throwable) {
    ToastUtil.showToast(AppCache.getContext(), it.message)
  }

  // 获取可通过邮件发送的道具列表
  @SuppressLint("CheckResult")
  fun loadMailProps(lifeCircleCallback: LifeCircleCallBack<List<MailPropMsgBean>>) {
    // The repository list is delivered unchanged to the callback, and no LiveData is involved.
    getRepo(RoomReposity::class.java).getMyCanSendMailProp(UserInfoManager.userInfo!!.uid)
      .subscribe({ onMailPropsLoaded(it, lifeCircleCallback) }, { showMailPropsError(it) })
  }

  private fun onMailPropsLoaded(
    propList: List<MailPropMsgBean>,
    lifeCircleCallback: LifeCircleCallBack<List<MailPropMsgBean>>
  ) {
    lifeCircleCallback.onSuccess(propList)
  }

  private fun showMailPropsError(it: Throwable) {
    ToastUtil.showToast(AppCache.getContext(), it.message)
  }

  // 删除邮件
  @SuppressLint("CheckResult")
  fun deleteMail(mailId: Int, mailType: Int = 0, lifeCircleCallback: LifeCircleCallBack<Unit>) {
    // On failure only a toast appears and lifeCircleCallback is never called, so a caller waiting
    // on it gets no signal.
    getRepo(RoomReposity::class.java).deleteMail(mailId, mailType)
      .subscribe({ onMailDeleted(it, lifeCircleCallback) }, { showDeleteMailError(it) })
  }

  private fun onMailDeleted(result: Any?, lifeCircleCallback: LifeCircleCallBack<Unit>) {
    lifeCircleCallback.onSuccess(Unit)
  }

  private fun showDeleteMailError(it: Throwable) {
    ToastUtil.showToast(AppCache.getContext(), it.message)
  }

  // 删除所有邮件
  @SuppressLint("CheckResult")
  fun deleteAllMail(mailType: Int = 0, lifeCircleCallback: LifeCircleCallBack<Unit>) {
    // As in deleteMail, keeping the default mailType of 0 means naming lifeCircleCallback.
    getRepo(RoomReposity::class.java).deleteAllMail(mailType)
      .subscribe({ onAllMailDeleted(it, lifeCircleCallback) }, { showDeleteAllMailError(it) })
  }

  private fun onAllMailDeleted(
    result: Any?,
    lifeCircleCallback: LifeCircleCallBack<Unit>
  ) {
    lifeCircleCallback.onSuccess(Unit)
  }

  private fun showDeleteAllMailError(it: Throwable) {
    ToastUtil.showToast(AppCache.getContext(), it.message)
  }

  // 发送邮件
  @SuppressLint("CheckResult")
  fun sendMail(toUid: Int, propMsg: String) {
    // The result bean goes to mailSenResultLiveData, while a failed send leaves that LiveData
    // unchanged and only shows a toast.
    getRepo(RoomReposity::class.java).sendMail(toUid, propMsg)
      .subscribe({ onMailSent(it) }, { showSendMailError(it) })
  }

  private fun onMailSent(it: MailSendResultBean) {
    this.mailSenResultLiveData.setValue(it)
  }

  private fun showSendMailError(it: Throwable) {
    ToastUtil.showToast(AppCache.getContext(), it.message)
  }

  // 发件箱
  @SuppressLint("CheckResult")
  fun loadSendMailList(type: Int) {
    // This follows the same flow as loadMailBoxList but loads sent mail and fills
    // sendMailListLiveData.
    getRepo(RoomReposity::class.java).sendMailList(UserInfoManager.userInfo!!.uid, type)
      .subscribe({ onSendMailListLoaded(it) }, { showSendMailListError(it) })
  }

  private fun onSendMailListLoaded(it: List<SendMailOverBean>) {
    this.sendMailListLiveData.setValue(it)
  }

  private fun showSendMailListError(it: Throwable) {
    ToastUtil.showToast(AppCache.getContext(), it.message)
  }

}
