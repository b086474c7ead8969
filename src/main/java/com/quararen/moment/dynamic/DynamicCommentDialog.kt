/*
 * Shows a full-height dialog that hosts DynamicCommentFragment for one author id and comment type.
 * init reads the arguments from newInstance and builds the child fragment from them. The child's
 * close callback dismisses the dialog, and its heat callback is passed on to resultListener.
 * Tapping the root layout also dismisses the dialog.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import com.quararen.moment.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.emoji.EmotionAdapter
import kotlinx.android.synthetic.main.dialog_comment.*

class DynamicCommentDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(authid: String, type: String) = DynamicCommentDialog().apply {
            arguments = Bundle().apply {
                putString("authid", authid)
                putString("type", type)
            }
        }
    }

    // Runs at construction, so the gravity, cancelable and animation settings are in place before
    // the dialog is shown.
    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(true)
        setAnimationStyle(R.style.anim_chat_link_pup)
    }

    // Receives the position and heat from the child fragment; while it is null those values are
    // dropped.
    var resultListener: ((Int, Int) -> Unit)? = null

    // These defaults apply when the arguments are missing or lack a key.
    private var authId: String = "0"
    private var commentType: String = "1"
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_comment
    }


    override fun onDestroyView() {
        // gridOpen is a static flag on EmotionAdapter, so it would stay set after this dialog
        // closes unless it is cleared here.
        EmotionAdapter.gridOpen = false
        super.onDestroyView()
    }

    override fun init() {
        arguments?.apply {
            authId = getString("authid", "0")
            commentType = getString("type", "1")
        }
        val newInstance = DynamicCommentFragment.newInstance(authId, commentType).apply {
            setOnCloseListener {
                this@DynamicCommentDialog.dismiss()
            }

            setOnHeatChangeListener { postion, heat ->
                resultListener?.invoke(postion, heat)
            }

        }
        // commitAllowingStateLoss lets the add go through even after state is saved, though it may
        // then be lost on restore.
        childFragmentManager.beginTransaction().apply {
            addToBackStack("")
            add(R.id.fmRoot, newInstance, "dynamicCommentFragment").show(newInstance)
            commitAllowingStateLoss()
        }

        rlRoot.setOnClickListener {
            dismiss()
        }
    }


}
