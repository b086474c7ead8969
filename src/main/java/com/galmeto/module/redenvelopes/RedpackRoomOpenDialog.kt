/*
 * Shows the outcome of opening a room red packet in a centered dialog of fixed size. newInstance
 * packs a result code and a serializable RoomRedpackOpenResult into the arguments.
 * onActivityCreated reads them back and calls showResult, which fills the inflated layout and
 * wires both buttons to dismiss. onStart then sizes the window to 300×378 dp, and the other
 * lifecycle overrides wrap their superclass calls in NBSFragmentSession tracing calls.
 */
package com.galmeto.module.redenvelopes

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.lib.rx.RxViewUtil
import com.quararen.renovace2.RenovaceCode
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.RoomRedpackOpenResult

@NBSInstrumented
class RedpackRoomOpenDialog :DialogFragment() {
      var traceUnit: NBSTraceUnit? = null
     /**
      * Set from the arguments in onActivityCreated; while it is null, showResult leaves the amount
      * and description views as the layout defines them.
      */
     private var openResult: RoomRedpackOpenResult? = null
     /**
      * Result code from the arguments; showResult compares it with RenovaceCode.SUCCESS to choose
      * between the coin amount and the failure text.
      */
     private var code:Int? = null

    /**
     * Requires an attached activity: with none, the !! throws.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { Dialog(it, R.style.TranslucentDialog) }!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomOpenDialog", container)
        // Inflated with attachToRoot false because the dialog, not the container, hosts the view.
        val rootView: View? = inflater.inflate(R.layout.redpack_room_open_dialog,container,false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomOpenDialog")
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
         // Read here rather than in onCreate because showResult uses view, which exists only after
         // onCreateView has returned.
         openResult = arguments?.getSerializable("open_result") as RoomRedpackOpenResult?
         code = arguments?.getInt("code",RenovaceCode.SUCCESS)


        showResult()



    }
    private fun showResult(){
        openResult?.let {
            // A missing "code" argument reads as RenovaceCode.SUCCESS, so only an explicitly different
            // code hides the amount.
            if (code == null || code != RenovaceCode.SUCCESS){

                // Failure branch: hides the amount and replaces the description with a fixed
                // two-line message.
                view!!.findViewById<TextView>(R.id.moneyTv).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.desTv).setText("红包已被抢完\n下次努力吧")

            }else{

                view!!.findViewById<TextView>(R.id.moneyTv).visibility = View.VISIBLE
                // The coin value is concatenated onto an empty string to make it text, so a coin
                // value of 500 displays as "500".
                view!!.findViewById<TextView>(R.id.moneyTv).setText(""+it.coin)
                view!!.findViewById<TextView>(R.id.desTv).setText("获得金币")

            }
        }



        // Wired outside the let block, so the buttons still close the dialog when openResult is
        // null.
        RxViewUtil.clicks(view?.findViewById<View>(R.id.closeBtn)) {
            dismiss()
        }
        RxViewUtil.clicks(view?.findViewById<View>(R.id.confirmBtn)) {
            dismiss()
        }
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomOpenDialog")
        super.onStart()


        // Reads the window attributes, sets the gravity and a size of 300×378 dp, and writes them
        // back. This runs after super.onStart so that it changes the window the dialog has just
        // shown.
        val win = dialog?.window?.attributes
        win?.gravity = Gravity.CENTER
        win?.width = ViewUtil.dp2px(300f)
        win?.height = ViewUtil.dp2px(378f)
        dialog?.window?.attributes = win
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomOpenDialog")
    }

    companion object {

        /**
         * Both values travel in the arguments bundle, so they are available again if the fragment
         * is recreated.
         */
        fun newInstance(code:Int,result: RoomRedpackOpenResult ): RedpackRoomOpenDialog {
            val dialog= RedpackRoomOpenDialog()
            val bundle = Bundle()
            bundle.putInt("code",code)

            bundle.putSerializable("open_result",result)
            dialog.arguments = bundle
            return dialog
        }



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
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomOpenDialog")
        super.onResume()

        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "com.galmeto.module.redenvelopes.RedpackRoomOpenDialog")
    }

}
