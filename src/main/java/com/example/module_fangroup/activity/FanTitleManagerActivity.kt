/*
 * Lets the user rename the fan-group title, shows how many renames are left this month and gives a
 * live badge preview. setViewData wires the save button and the text watcher, then asks the view
 * model for the current name record. showFanName fills the screen from that record and sets
 * titleState, which the save button checks before submitting. A successful update triggers a fresh
 * fetch, so the counts and review label come back from the server, while a rejection shows a
 * toast. The lifecycle overrides wrap the base calls with NBS instrumentation calls.
 */
package com.example.module_fangroup.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.module_fangroup.FanGroupViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.dialog.SureOutGroupDialog
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.FanNameManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import kotlinx.android.synthetic.main.activity_fanmanager.*

@NBSInstrumented
@Route(path = "/fan/fantitle")
class FanTitleManagerActivity : BaseActivity<FanGroupViewModel>() {

    var traceUnit: NBSTraceUnit?=null
    // Remaining renames, computed in showFanName. It stays 0 until the first record arrives, so
    // tapping save before then shows the limit dialog.
    var titleState = 0
    // Name loaded from the server. Save compares the edit box against it and skips the request
    // when nothing changed.
    var currentTitle = ""//最初的标题
    // Built once, on first use, and reused for every limit notice. Both the positive click and the
    // dismiss callback just close it.
    private val outDialog:SureOutGroupDialog by lazy{
        SureOutGroupDialog("本月修改次数已使用完，请下月再来～").apply {
            mDefaultListener = object : BaseDialogFragment.BaseDialogListener {

                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    this@apply.dismiss()
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    this@apply.dismiss()
                }
            }
        }
    }
    // Current badge name, shown in the preview whenever the edit box is emptied.
    var fansName = "" //老标题



    override fun isToolBarEnable(): Boolean {
        return true
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_fanmanager
    }
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("粉丝团管理")
        viewModel.fetchFanNameManagement()
        tv_save.setOnClickListener {
            //判断能不能修改
            if (titleState == 0){
                //不可以改：0
                if (supportFragmentManager.findFragmentByTag("outDialogFragmentt") == null && !outDialog.isAdded){
                    outDialog.show(supportFragmentManager,"outDialogFragmentt")
                }
            }else{
                //可以改
                // The comparison uses the raw text but the trimmed text is sent, so "abc " differs
                // from "abc" and submits "abc".
                if(ed_title.text.isNotEmpty() && ed_title.text.toString() != currentTitle){
                    // The label is switched to the under-review text at once, before the request
                    // returns. A rejection hides it again in onContentRejected.
                    check.visibility = View.VISIBLE
                    check.text = "(审核中)"
                    var s = ed_title.text.toString()
                    viewModel.updateFansName( s.trim())
                }
            }

        }
        ed_title.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var s1 = s.toString()
                // Text longer than three characters gets three leading spaces in the preview. For
                // example, "abcd" becomes "   abcd", while "abc" is shown as is.
                if(s1.length > 3){
                    img_reallove.text = "   "+s
                }else{
                    img_reallove.text = s.toString()
                }
                // An empty box overrides the two branches above and restores the old badge name.
                if(s1 == ""){
                    img_reallove.text = fansName
                }
                // Any edit hides the review label, since it no longer describes what is in the
                // box.
                check.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }


        })
    }

    override fun observeLiveData() {
        // Every record that arrives re-renders the whole screen through showFanName, including the
        // one after a successful update.
        viewModel.fanNameManagerLiveData.observe(this, Observer {
                showFanName(it)
        })

        viewModel.updateLiveData.observe(this, Observer {
          onRefreshData(it)
        })

        viewModel.updateErrorLiveData.observe(this, Observer {
           onContentRejected(it)
        })
    }
    override fun isTitleCenter(): Boolean {
        return true
    }
    private fun showFanName(fanNameManager: FanNameManager)   {
        fansName = fanNameManager.fans_name
        img_reallove.text = fanNameManager.fans_name
        ed_title.setText(fanNameManager.new_name)
        // Kept so that save can tell whether the user changed the text.
        currentTitle = fanNameManager.new_name

        // Only statuses 0 and 1 set a label text. Any other value leaves whatever text was there
        // before.
        when(fanNameManager.status){
            0 ->{
                check.text = "(审核中)"

            }
            1->{
                check.text = "(已通过)"
            }

        }
        // The review label is shown only when a new name exists.
        if(fanNameManager.new_name == ""){
            check.visibility  = View.GONE
        }else{
            check.visibility  = View.VISIBLE
        }
        // For example, num 1 and allNum 3 show "1/3" and give titleState 2, so saving is allowed.
        // num 3 gives 0, which opens the limit dialog.
        tv_residue.text = "本月修改次数"+fanNameManager.num.toString()+"/"+fanNameManager.allNum
        titleState = fanNameManager.allNum - fanNameManager.num
    }
    // The payload is ignored. Refetching reloads the counts and the review status from the server.
    private fun onRefreshData(model: Any?) {
        viewModel.fetchFanNameManagement()
    }
    /**
     * 内容被拒绝了
     *
     */
    private fun onContentRejected(model: Any?) {
        Toast.makeText(this@FanTitleManagerActivity, "你的内容不对", Toast.LENGTH_SHORT).show()
        check.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base activity's setup is measured too.
        NBSTraceEngine.startTracing(javaClass.name);
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name);
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name);
        super.onStop()
    }

}
