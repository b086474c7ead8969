/*
 * Collects a packet count and a total coin amount from the user and sends a room red packet.
 * newInstance puts the target auid and nick into the arguments and stores the callback on the
 * instance. onActivityCreated calls bindEvents, which enables the send button only while both
 * fields are non-empty and, on a click, validates the numbers before sendRedpack calls the
 * repository. A successful response goes to the listener together with this dialog, so the caller
 * decides what to do with it. onStart gives the window a centered size of 300×378 dp.
 */
package com.galmeto.module.redenvelopes

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jakewharton.rxbinding2.widget.RxTextView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxViewUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

@NBSInstrumented
class RedpackRoomSendDialog :DialogFragment() {
      var traceUnit: NBSTraceUnit? = null
    /**
     * Kept as a plain field rather than in the arguments, so the system does not restore it when
     * it recreates the fragment; onSendResult skips the call when it is null.
     */
    private var listener: ((DialogFragment,RedpacketModel) -> Unit)? = null

    /**
     * Read lazily on first use in sendRedpack, where the !! requires newInstance to have supplied
     * a value.
     */
    private val auid by lazy {
        arguments?.getString("auid")
    }

    private val nick by lazy {
        arguments?.getString("nick")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Requires an attached context: with none, the !! throws.
        return context?.let { Dialog(it, R.style.TranslucentDialog) }!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomSendDialog", container)
        // FEATURE_CONTENT_TRANSITIONS exists from API 21, and requestFeature must run before the
        // window gets its content, which is why it comes before inflation.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = dialog?.window
            window?.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        }

        val rootView = inflater.inflate(R.layout.redpack_room_send_dialog, container, false)


        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomSendDialog")
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // bindEvents uses view, which is set only after onCreateView.
        bindEvents()
    }




    companion object {
        // minimum coins a single red packet must hold
        private var minPerPacket = 100

        /**
         * Copies auid and nick into the arguments and keeps the callback on the new instance.
         */
        fun newInstance(auid: String,nick:String,function: ((DialogFragment, RedpacketModel) -> Unit)?): RedpackRoomSendDialog {
            val dialog= RedpackRoomSendDialog()
            val bundle = Bundle()
            bundle.putString("auid",auid)
            bundle.putString("nick",nick)
            dialog.arguments = bundle
            dialog.setListener(function)
            return dialog
        }



    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomSendDialog")
        super.onStart()


        // Sized after super.onStart so that the change applies to the window the dialog has shown.
        val win = dialog?.window?.attributes
        win?.gravity = Gravity.CENTER
        win?.width = ViewUtil.dp2px(300f)
        win?.height = ViewUtil.dp2px(378f)
        dialog?.window?.attributes = win
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomSendDialog")
    }

    private fun setListener(e: ((DialogFragment, RedpacketModel) -> Unit)?) {
        this.listener = e
    }

    @SuppressLint("CheckResult")
    private fun bindEvents() {


        val count = view!!.findViewById<TextView>(R.id.redpackCountEt)
        // Each field maps to true while its text is non-empty, and whitespace alone counts as
        // non-empty here.
        val countState = RxTextView.textChanges(count).map {
            !TextUtils.isEmpty(it)
        }

        val amount = view!!.findViewById<TextView>(R.id.redpackAmountEt)
        val amountState = RxTextView.textChanges(amount).map {
            !TextUtils.isEmpty(it)
        }


        // combineLatest emits only after both streams have emitted. textChanges emits the current
        // text on subscribe, so the button state is set at once: two empty fields give false.
        Observable.combineLatest(countState,amountState, BiFunction<Boolean, Boolean, Boolean>{ countFilled, amountFilled -> countFilled && amountFilled })
            .subscribe {
                view!!.findViewById<Button>(R.id.sendBtn).isEnabled = it
            }

        // The checks run in order, and the first one that fails shows a toast and returns without
        // sending. The count must be at least 5, the amount must lie between 1000 and 10000000 and
        // must not exceed the balance, and each packet's share must reach minPerPacket.
        RxViewUtil.clicks(view?.findViewById<View>(R.id.sendBtn)) {
            val count = view!!.findViewById<EditText>(R.id.redpackCountEt)
            val count_ =count.text.toString().trim().toLong()

            if(count_ < 5){
                ToastUtil.showToast(activity,"红包个数最少5个")

                return@clicks
            }

            val amount = view!!.findViewById<EditText>(R.id.redpackAmountEt)
            val amount_ =amount.text.toString().trim().toLong()

            if(amount_ < 1000){
                ToastUtil.showToast(activity,"红包金额最少1000")

                return@clicks
            }

            if (amount_ > 10000000){
                ToastUtil.showToast(activity,"红包金额不超过1千万~")
                return@clicks
            }

            // A missing user or coin value counts as a balance of 0, so every amount that reaches
            // this check fails it.
            if (amount_ > (UserInfoManager.getUserInfo()?.coin?:"0").toDouble()){
                ToastUtil.showToast(activity,"金币不足，请先充值！")
                return@clicks
            }

            // Integer division truncates: 1000 coins over 12 packets gives 83, which is below 100
            // and is rejected, while 1000 over 10 gives exactly 100 and passes.
            if ((amount_ / count_) < minPerPacket){
                ToastUtil.showToast(activity,"单个红包金额不能少于${minPerPacket}")
                return@clicks
            }


            // Passes the validated numbers on as decimal strings.
            sendRedpack(amount_.toString(),count_.toString())


        }



        RxViewUtil.clicks(view?.findViewById<View>(R.id.closeBtn)) {
            dismiss()
        }
    }

    @SuppressLint("CheckResult")
    private fun sendRedpack(amount:String,count:String){
        // Errors are only printed, so the listener runs only when the request emits a result.
        ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java).sendRoomRedPack(UserInfoManager.getUserId(),auid!!,nick!!,amount,count,"0")
            .subscribe(this::onSendResult, { it.printStackTrace() })
    }

    /**
     * Hands over the dialog as well as the result, so the caller can dismiss it.
     */
    private fun onSendResult(it:RedpacketModel){
        listener?.invoke(this,it)
    }

    fun noOp() {

    }

    /**
     * Starts tracing before the superclass work and marks the end of creation after it.
     */
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)




        super.onCreate(bundle)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomSendDialog")
        super.onResume()

        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomSendDialog")
    }

}
