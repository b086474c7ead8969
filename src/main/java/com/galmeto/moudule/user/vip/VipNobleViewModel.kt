/*
 * Loads the current user's VIP honor data from the user repository and a message from the config
 * repository, both keyed by UserInfoManager.userId and obtained through getRepo.
 */
package com.galmeto.moudule.user.vip

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity

class VipNobleViewModel(application: Application) : BaseViewModel(application) {

    var vipHonor: ViphonorModel? = null
    val vipNobleLiveData: MutableLiveData<ViphonorModel> by lazy {
        MutableLiveData<ViphonorModel>()
    }
    var content: String? = ""

    @SuppressLint("CheckResult")
    fun loadVipHonor() {
        // On success the result is cached in vipHonor and pushed to vipNobleLiveData for
        // observers; errors are only printed, so both keep their earlier values.
        getRepo(UserReposity::class.java).getVipHonor(UserInfoManager.userId).subscribe({
            vipHonor = it
            vipNobleLiveData.setValue(it)
        }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun loadQyWeiXin() {
        getRepo(ConfigReposity::class.java).qyWeiXin(UserInfoManager.userId).subscribe({
            // The returned message is passed to a new ExclusiveCustomerHelper to show; nothing is
            // stored in the view model.
            ExclusiveCustomerHelper().show(it.message)
        }, { it.printStackTrace() })
    }
}
