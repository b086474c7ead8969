/*
 * Shows the identity-verification screen, which collects a name, ID card number and phone, and
 * passes them to the view model. The submit button is enabled only when all three pass basic
 * checks and the checkbox is ticked. When the view model's LiveData emits, the screen re-renders
 * from the status cached in UserInfoManager, and it hides the form once the user is verified or
 * under review.
 */
package com.galmeto.moudule.user.identity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.AuthType
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_identity_auth.*

@Route(path = "/userCenter/identityAuth")
class IdentityAuthActivity : BaseActivity<IdentityAuthViewModel>() {
    // Filled from the route extras by ARouter, and only once inject runs in setViewData, so before
    // that it reads as the empty default.
    @Autowired
    @JvmField
    var authStatus = ""

    // One watcher is shared by all three fields, so an edit to any of them re-evaluates every
    // submit condition.
    private val inputWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateSubmitButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun observeLiveData() {
        // The emitted status is ignored; the view is redrawn from UserInfoManager, which the view
        // model updates before it emits.
        viewModel.identityAuthLiveData.observe(this, Observer { status ->
            updateAuthStatusView()
        })
    }

    // A null userInfo, or any status other than the two matched, falls to the last branch and
    // shows the form.
    private fun updateAuthStatusView() {
        val userInfo = UserInfoManager.userInfo
        if (userInfo?.authStatus == AuthType.OK.type) {
            clSubmitView.visibility = View.GONE
            tvAuthStatus.text = getString(R.string.identity_type_ok)
            tvAuthStatus.visibility = View.VISIBLE
        } else if (userInfo?.authStatus == AuthType.Auditing.type) {
            clSubmitView.visibility = View.GONE
            tvAuthStatus.text = getString(R.string.identity_tzhoype_auditing)
            tvAuthStatus.visibility = View.VISIBLE
        } else {
            clSubmitView.visibility = View.VISIBLE
            tvAuthStatus.visibility = View.GONE
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_identity_auth
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must come before authStatus is read below.
        ARouter.getInstance().inject(this)
        if (authStatus == AuthType.OK.value) {
            clSubmitView.visibility = View.GONE
        }
        title = "实名认证"
        // Sets the form's visibility in every branch from the cached user, so the screen opens in
        // the right state before any input.
        updateAuthStatusView()
        etName.addTextChangedListener(inputWatcher)
        etIdCard.addTextChangedListener(inputWatcher)
        etPhone.addTextChangedListener(inputWatcher)
        // The checkbox is one of the four conditions, so toggling it re-checks the button.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            updateSubmitButton()
        }
        // The text is sent untrimmed; the result arrives later through identityAuthLiveData.
        btnOk.setOnClickListener {
            val name = etName.text.toString()
            val idCard = etIdCard.text.toString()
            val phone = etPhone.text.toString()
            viewModel.submitIdentity(name, idCard, phone)
        }
        tvLiveCoverRure.setOnClickListener {
            var model = WebTransportModel().apply {
                this.url = WebUrlConfig.LIVE_COVER_RULE
                this.title = "直播封面内容规范"
            }
            // The model is passed as a Serializable under the key the web route reads, and PRouter
            // performs the navigation.
            var postcard = ARouter.getInstance()
                .build("/web/web")
                .withSerializable("web_url_model", model)
            PRouter.navigate(this, postcard)
        }
    }

    private fun updateSubmitButton() {
        val checked = checkBox.isChecked
        val nameOK = etName.text.toString().isNotEmpty()
        // Accepts a length of 17 or more, so 18 characters pass and 15 fail.
        val idCardOK = etIdCard.text.toString().length > 16
        val phoneOK = VerificationUtils.machPhoneNum(etPhone.text.toString())
        btnOk.isEnabled = checked && nameOK && idCardOK && phoneOK
    }

}
