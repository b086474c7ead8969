/*
 * Shows the account-deletion page. Its only wired action opens a customer-service chat for the
 * current user. The activity is typed with ModifyPwdViewModel but observes nothing from it.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_delete_account.*

@Route(path = "/userCenter/deleteAccount")
class DeleteAccountActivity : BaseActivity<ModifyPwdViewModel>() {
    override fun requestLayoutId(): Int = R.layout.activity_delete_account

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("注销账号")

        tvCustomerService.setOnClickListener {
            // The chat opens only when user info is present; otherwise the tap does nothing. The
            // call passes the user id as a string, the name, the avatar, an empty string, a label
            // for the official service, the device brand plus build version, and the platform app
            // id and channel.
            if (UserInfoManager.getUserInfo() != null) {
                //联系客服
                CustomerserviceManager.getInstance()
                        .openCustomerService(getApplicationContext(),
                                UserInfoManager.getUserId().toString(),
                                UserInfoManager.getUserName(),
                                UserInfoManager.getUserInfo()?.avatar,
                                "",
                                "官方客服",
                                Utility.getPhoneBrand() + Utility.getBuildVersion(),
                                "平台 " + QYApplicationLike.appId + "渠道 " + QYApplicationLike.chanic)
            }
        }
    }

    override fun observeLiveData() {}
    fun refreshData() {}
}
