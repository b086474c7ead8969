/*
 * Collects a contact method and feedback text and hands them to FeedBackViewModel for submission.
 * One shared TextWatcher on both fields calls updateSubmitButton after every edit. That method
 * enables the OK button only while both fields hold text, and the click handler checks the same
 * two fields again before calling the view model. The activity observes no LiveData, so the result
 * toast comes from the view model. The overridden lifecycle and key methods only wrap the
 * superclass calls with NBS agent calls.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.galmeto.base.BaseActivity
import com.galmeto.moudule.user.R

@Route(path = "/userCenter/feedBack")
@NBSInstrumented
class FeedBackActivity : BaseActivity<FeedBackViewModel>() {

    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null

    override fun observeLiveData() {

    }


    /**
     * The layout must contain etLinkWay, etFeedBackContent and btnOk, because every lookup in this
     * class goes through findViewById by these ids.
     */
    override fun requestLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("意见反馈")

        // The button state is recomputed only when text changes, so until the first edit btnOk
        // keeps whatever enabled state the layout gives it.
        findViewById<EditText>(R.id.etLinkWay).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etFeedBackContent).addTextChangedListener(textWatcher)
        findViewById<Button>(R.id.btnOk).setOnClickListener {
            submitFeedBack()
        }
    }


    /**
     * The contact is checked first, so when both fields are empty only the contact toast appears.
     * TextUtils.isEmpty treats only zero-length text as empty, so a single space passes both
     * checks.
     */
    private fun submitFeedBack() {

        val linkWay = findViewById<EditText>(R.id.etLinkWay).text.toString()
        val content = findViewById<EditText>(R.id.etFeedBackContent).text.toString()
        if (TextUtils.isEmpty(linkWay)) {
            Toast.makeText(this, R.string.tips_link_no_isempty, Toast.LENGTH_SHORT).show()
            return
        }

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.tips_content_is_noempty, Toast.LENGTH_SHORT).show()
            return
        }
        if (!TextUtils.isEmpty(linkWay) && !TextUtils.isEmpty(content)) {
            viewModel.submitFeedBack(linkWay, content)

        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //no action
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            //no action
        }

        // Runs after every edit of either field, including text set from code.
        override fun afterTextChanged(s: Editable?) {
            updateSubmitButton()
        }
    }

    private fun updateSubmitButton() {
        var linkWay = findViewById<EditText>(R.id.etLinkWay).text.toString()

        var content = findViewById<EditText>(R.id.etFeedBackContent).text.toString()

        findViewById<Button>(R.id.btnOk).isEnabled = linkWay.isNotEmpty() && content.isNotEmpty()
    }

    /**
     * Starts the agent's trace for this class name before super.onCreate so the base setup falls
     * inside it, then reports the end of creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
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
