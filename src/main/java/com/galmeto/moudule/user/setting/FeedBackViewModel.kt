/*
 * Sends feedback for the current user through UserReposity and reports the outcome with a toast,
 * on success or failure.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class FeedBackViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The Disposable returned by subscribe is not kept here, which is why the unused-result lint
     * check is suppressed.
     */
    @SuppressLint("CheckResult")
    fun submitFeedBack(contact: String, content: String) {
        // The user id is read from UserInfoManager on each call, and contact is the text of the
        // activity's link field.
        getRepo(UserReposity::class.java)
                .postFeedBack(UserInfoManager.getUserId(), contact, content)
                .withShowLoading(this)
                .subscribe(
                        {
                            onFeedBackSuccess(it)
                        },
                        {
                            onFeedBackError(it)
                        }
                )
    }

    /**
     *  提交反馈成功
     */
    private fun onFeedBackSuccess(data: Any?) {
        Toast.makeText(appContext(), "反馈成功", Toast.LENGTH_SHORT).show()
    }

    /**
     *  提交反馈失败
     */
    private fun onFeedBackError(it: Throwable) {
        // Toasts only when the throwable has a message, so a null message leaves the user with no
        // visible error.
        it.printStackTrace()
        it.message?.asToast(appContext())
    }
}
