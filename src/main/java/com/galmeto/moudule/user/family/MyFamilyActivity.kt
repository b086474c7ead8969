/*
 * Shows the family screen in one of two panels, chosen from the cached user info. If a family name
 * is present, the joined panel shows it; otherwise the join panel collects a code and sends it to
 * FamilyViewModel.joinFamily.
 */
package com.galmeto.moudule.user.family

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_my_family_actvity.*

@Route(path = "/userCenter/MyFamily")
class MyFamilyActivity : BaseActivity<FamilyViewModel>() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_my_family_actvity
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的家族")

        val familyName = UserInfoManager.getUserInfo()?.familyname

        // TextUtils.isEmpty counts both null and an empty name as not joined.
        val isJoined = !TextUtils.isEmpty(familyName)

        // Panel visibility is set only here, from the cached user info at setup time, so the two
        // panels are always shown exclusively.
        clToJoin.visibility = if (isJoined) View.GONE else View.VISIBLE
        clJoined.visibility = if (isJoined) View.VISIBLE else View.GONE

        // An empty but non-null name still runs this, writing it into the hidden joined label.
        familyName?.apply { tvJoined.text = familyName }

        etJoinCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // OK is enabled only while the code field holds at least one character.
                btOK.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        btOK.setOnClickListener { onJoinClick(it) }
    }

    private fun onJoinClick(view: View) {

        // The code is sent exactly as typed, with no trimming or validation.
        val code = etJoinCode.text.toString()

        viewModel.joinFamily(code)
    }

    override fun observeLiveData() {

    }
}
