/*
 * Collects a name and ID card number, requires both to be non-empty, and posts them to
 * /Openauth/userCardRecognition through Renovace. The coin amount in the header comes from the
 * shared PreventAddictionView.model, so it reflects whatever auth info the view last fetched. A
 * 200 response shows a toast and closes the screen. Any other code, or a transport error, only
 * shows a message and leaves the form open so the user can resubmit.
 */
package com.fenrinor.addiction

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.ResultCallback
import kotlinx.android.synthetic.main.activity_addication.*

class AddicationActivity : FragmentActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addication)
        ivBack.setOnClickListener { onBackPressed() }
        tvCoinTip.setText(Html.fromHtml("认证并领取<font color='#F3455B'>  ${PreventAddictionView.model?.third}</font>金币奖励  "))
        tvTip.setText(Html.fromHtml("根据 国家广播电视总局于<font color='#F3455B'>2020年11月23日</font>发出的 [2020] <font color='#F3455B'>78</font>号通知规定，所有拥有<font color='#F3455B'>中华人民共和国公民身份</font>的直播平台用户均需通过防沉迷实名认证才能正常使用直播平台相关功能，以杜绝未成年人进行直播、打赏。信息传输全程加密，符合公安部相关信息认证要求。"))
        tvOK.setOnClickListener {
            val idCard = etIdCard.text.toString()
            val name = etName.text.toString()
            // The ID card is checked before the name, so with both fields empty only the ID card
            // prompt appears.
            if (TextUtils.isEmpty(idCard)) {
                Toast.makeText(this, "请输入身份证", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            Renovace.create().path("/Openauth/userCardRecognition")
                .param("name", name)
                .param("cardId", idCard)
                .post(object : ResultCallback<Model<Any?>>() {
                    override fun onSuccess(result: Model<Any?>) {
                        Log.d("PreventAddictionView", "onSuccess" + result.data)
                        // A non-200 code is shown to the user through the server-supplied label
                        // rather than a fixed message.
                        if (result.code != 200) {
                            Toast.makeText(this@AddicationActivity, result.label, Toast.LENGTH_SHORT).show()
                            return
                        } else {
                            // The callback arrives asynchronously, so the activity may already be
                            // closing; toasting or going back then is skipped.
                            if (!isFinishing) {
                                Toast.makeText(
                                    this@AddicationActivity,
                                    "提交成功",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            if (PreventAddictionView.model?.first == "1" && PreventAddictionView.model?.second == "0") {
//                                        认证成功
                            }
                            if (!isFinishing) {
                                onBackPressed()
                            }
                        }
                    }

                    // super.onError runs first so the base callback's own handling is kept before
                    // the message is shown.
                    override fun onError(i: Int, e: Throwable?) {
                        super.onError(i, e)
                        Log.d("PreventAddictionView", "err  " + e?.message)
                        Toast.makeText(this@AddicationActivity, e?.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                })
        }
    }

}
