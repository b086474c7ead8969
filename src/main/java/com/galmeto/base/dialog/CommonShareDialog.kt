/*
 * Shows share targets and reports the chosen Platform value to the default listener as a positive
 * click, then closes; tapping the root layout closes without reporting anything.
 */
package com.galmeto.base.dialog

import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.quararen.share.Platform
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class CommonShareDialog : BaseDialogFragment() {
    override fun getViewLayoutId ()= R.layout.dialog_common_share
    override fun init() {
        requireView().findViewById<RelativeLayout>(R.id.rlRoot).setOnClickListener {
            dismiss()
        }

        // Each share target notifies before dismissing, and the call is skipped when no listener
        // was set.
        requireView().findViewById<LinearLayout>(R.id.shareMemory).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this,Platform.Wechat_Circle)
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.shareWeiChat).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, Platform.Wechat)
            dismiss()
        }
    }
}
