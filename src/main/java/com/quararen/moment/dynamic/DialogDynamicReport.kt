/*
 * Shows a report dialog for one moment, where tapping any of four reason labels sends that label's
 * text with the moment to the shared DynamicVm and closes the dialog. The moment comes only
 * through the arguments that newInstance builds, and init reads them, so the dialog must be
 * created with newInstance. The view model is taken from the parent fragment, so the dialog must
 * be shown as a child of a fragment.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_dynamic_report.*

class DialogDynamicReport : BaseDialogFragment() {

    // The lookup is lazy, so it happens on the first click. parentFragment!! throws at that point
    // if the dialog has no parent fragment.
    private val viewModelLazy = lazy {
        ViewModelProviders.of(parentFragment!!).get(DynamicVm::class.java)
    }
    val viewModel: DynamicVm
        get() = viewModelLazy.value

    private lateinit var momentModel: MomentModel


    companion object {
        fun newInstance(momentModel: MomentModel) = DialogDynamicReport().apply {
            arguments = Bundle().apply {
                putParcelable("momentModel", momentModel)
            }
        }
    }


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_dynamic_report
    }

    override fun init() {
        arguments?.apply {
            // The !! throws if the arguments were built without a moment.
            momentModel = getParcelable("momentModel")!!
        }

        tvCancel.setOnClickListener {
            dismiss()
        }

        // The label's visible text is the report reason, so editing the layout strings changes
        // what is sent.
        val click = { view: View ->
            val text = (view as TextView).text.toString()
            viewModel.reportMoment(momentModel, text)
            dismiss()
        }
        tvReport1.setOnClickListener {
            click.invoke(tvReport1)
        }
        tvReport2.setOnClickListener {
            click.invoke(tvReport2)
        }
        tvReport3.setOnClickListener {
            click.invoke(tvReport3)
        }
        tvReport4.setOnClickListener {
            click.invoke(tvReport4)
        }
    }
}
