/*
 * Runs the screen where a user enters a coin amount, a red envelope count and an optional message,
 * checks them as they are typed, and asks the view model to send the envelope to
 * `config.targetId`. `setViewData` reads the injected `EnvelopesConfig` and sets up the views. It
 * also installs input filters and Rx text streams that enable or disable the send button, then
 * requests the fee config. `observeLiveData` shows the fee text when that config arrives. When a
 * send result arrives, it returns the result to the caller and closes. The lifecycle overrides
 * wrap each super call in tracing calls.
 */
package com.galmeto.module.redenvelopes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.widget.RxTextView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.EmojiUtil
import com.quararen.ut.StrUtil
import com.quararen.widget.LimitNumFilter
import com.quararen.widget.MaxTextLengthFilter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.recharge.RechargeType
import com.galmeto.base.service.redenvelopes.EnvelopesConfig

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_red_envelopes.*

@NBSInstrumented
@Route(path = "/redenvelopes/send")
class RedEnvelopesSendActivity : BaseActivity<RedEnvelopesViewModel>() {

    // Filled by `ARouter.inject` in `setViewData`; if it stays null, all of `setViewData`'s view
    // setup is skipped, while `submitRedEnvelopes` dereferences it with `!!`.
    @Autowired(name = "EnvelopesConfig", required = true)
    @JvmField
    var envelopesConfig: EnvelopesConfig? = null

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    // Cap handed to `MaxTextLengthFilter`; the over-length toast halves it, so 40 is shown as 20
    // Chinese characters or 40 digits and letters.
    private val markWordMaxLength = 40

    override fun observeLiveData() {
        viewModel.redConfigLiveData.observe(this, Observer { redConfig ->
            redConfig?.let {
                desTv3.visibility = View.VISIBLE
                // `%.0f` rounds `platformAssign` to a whole number and `%%` prints a literal
                // percent sign, so 5.0 becomes "5%".
                desTv3.text = String.format("未领取的红包，将在24小时后退回你的账号\n平台将收取%.0f%%的手续费", it.platformAssign)
            }
        })
        // Only successful sends reach this observer; failures are turned into a toast by the view
        // model, and the screen stays open.
        viewModel.sendLiveData.observe(this, Observer {
            val data = Intent()
            // The caller reads the sent envelope from the "RedEnvelopesSendResult" extra together
            // with `RESULT_OK`.
            data.putExtra("RedEnvelopesSendResult", it)
            setResult(Activity.RESULT_OK, data)
            finish()
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_red_envelopes
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before `envelopesConfig` is read below, otherwise the field is still null and
        // nothing is set up.
        ARouter.getInstance().inject(this)

        envelopesConfig?.let { config ->
            desTv1.text = config.des1
            if (!TextUtils.isEmpty(config.des2)) {
                desTv2.visibility = View.VISIBLE
                desTv2.text = config.des2
            } else {
                desTv2.visibility = View.GONE
            }

            if (config.showMarkWord) {
                markWordView.visibility = View.VISIBLE
                markWordEt.hint = config.defaultMarkWord
                val textFilter = MaxTextLengthFilter(markWordMaxLength)
                textFilter.setOnTextChangeListener(object : MaxTextLengthFilter.OnTextChangeListener {
                    // Returning false rejects the inserted range `source[start, end)`, so pasted
                    // text containing an emoji is dropped as a whole.
                    override fun accept(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): Boolean {
                        //不包含特殊字符
                        return !EmojiUtil.containsEmoji(source.subSequence(start, end))
                    }

                    override fun onOverLength() {
                        ToastUtil.show(this@RedEnvelopesSendActivity, "限${markWordMaxLength / 2}个汉字或${markWordMaxLength}个数字和英文！)")
                    }
                })
                // Assigning the array replaces any filters the layout already gave the field.
                markWordEt.filters = arrayOf(textFilter)

                // Shows `StrUtil`'s length of the current text against the cap, for example
                // "12/40", and updates on every change.
                RxTextView.textChanges(markWordEt)
                    .map { StrUtil.getTextLength(it.toString()) }
                    .subscribe { markWordNumTv.text = "$it/$markWordMaxLength" }
            } else {
                markWordView.visibility = View.GONE
            }

            val userBalance = UserInfoManager.userInfo?.coin ?: "0"

            if (config.showBottonLayout) {
                bottomLayout.visibility = View.VISIBLE
                bottomCoinTv.text = userBalance
            } else {
                bottomLayout.visibility = View.GONE
            }

            // Amount filter bounds are 1 to the balance truncated to a `Long`, so a balance of
            // "1234.9" allows at most 1234.
            editGold.filters = arrayOf(LimitNumFilter(1, userBalance.toDouble().toLong()).apply {
                setOnLimitChangeListener(object : LimitNumFilter.OnLimitChangeListener {
                    override fun onLessThanMin(min: Long) {

                        ToastUtil.show(this@RedEnvelopesSendActivity, "金币数量不能小于${min}金币")
                    }

                    override fun onMoreThanMax(max: Long) {

                        ToastUtil.show(this@RedEnvelopesSendActivity, "您的金币不足，请先充值")
                    }
                })
            })
            editNum.filters = arrayOf(LimitNumFilter(1, 100).apply {
                setOnLimitChangeListener(object : LimitNumFilter.OnLimitChangeListener {
                    override fun onLessThanMin(min: Long) {
                        ToastUtil.show(this@RedEnvelopesSendActivity, "红包个数不能小于${min}个")
                    }

                    override fun onMoreThanMax(max: Long) {
                        ToastUtil.show(this@RedEnvelopesSendActivity, "红包个数不能超过${max}个")
                    }
                })
            })

            // An amount counts as valid only from 1000 up to the balance, so 500 passes the filter
            // but turns red and keeps sending disabled; empty text is invalid.
            val goldObservable = RxTextView.textChanges(editGold)
                .map {
                    if (!TextUtils.isEmpty(it)) {
                        val gold = it.toString().toDouble()
                        gold >= 1000 && gold <= userBalance.toDouble()
                    } else false
                }

            // The count is valid from 1 to 100 inclusive; empty text is invalid.
            val numObservable = RxTextView.textChanges(editNum)
                .map {
                    if (!TextUtils.isEmpty(it)) {
                        val num = it.toString().toInt()
                        num in 1..100
                    } else false
                }

            // Each field turns `color_5b5b5b` when valid and `color_FD5655` otherwise; every
            // `subscribe` opens its own listener on the field.
            goldObservable.subscribe { editGold.setTextColor(ContextCompat.getColor(this, if (it) R.color.color_5b5b5b else R.color.color_FD5655)) }
            numObservable.subscribe { editNum.setTextColor(ContextCompat.getColor(this, if (it) R.color.color_5b5b5b else R.color.color_FD5655)) }

            // `combineLatest` waits until both fields have emitted. `textChanges` emits the
            // current text on subscribe, so the button starts disabled while both fields are
            // empty.
            val bothSubscription = Observable.combineLatest(goldObservable, numObservable, BiFunction<Boolean, Boolean, Boolean> { goodGold, goodNum -> goodGold && goodNum })

            // The error handler swallows failures, such as a parse error in the map steps above.
            // The combined stream then ends and the button keeps its last state.
            bothSubscription.subscribe({
                btnSendRed.isEnabled = it
            }, {
                //ignore
            })

            btnSendRed.setOnClickListener {
                submitRedEnvelopes()
            }
            // Opens the "/web/web" route with a recharge model of type `LackCoin` so the user can
            // top up coins.
            rechargeBtn.setOnClickListener {
                val webTransportModel = WebTransportModel().apply {
                    url = WebUrlConfig.PAY_PAL
                    title = getString(R.string.title_str_recharge)
                    isRecharge = true
                    rechargeType = RechargeType.LackCoin
                }
                val postcard = ARouter.getInstance()
                    .build("/web/web")
                    .withSerializable("web_url_model", webTransportModel)

                PRouter.navigate(this, postcard)
            }
            // Requested last; the reply fills `desTv3` through `observeLiveData`.
            viewModel.loadRedConfig()
        }
    }

    fun doNothing() {

    }

    private fun submitRedEnvelopes() {
        // Amount and count go to the view model as trimmed, unparsed strings.
        val totalMoney = editGold.text.toString().trim()
        val totalNum = editNum.text.toString().trim()
        var markWord = markWordEt.text.toString().trim()
        // A blank message falls back to the config's `defaultMarkWord`.
        if (TextUtils.isEmpty(markWord)) {
            markWord = envelopesConfig!!.defaultMarkWord
        }
        val config = envelopesConfig!!
        viewModel.sendRedEnvelope(config.targetId, totalMoney, totalNum, markWord)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before `super.onCreate` and the end hook follows it, so the base class
        // setup falls inside the traced span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
