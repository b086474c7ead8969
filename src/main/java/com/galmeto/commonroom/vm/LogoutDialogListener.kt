/*
 * When the dialog is dismissed, opens the login route from the current activity and then reports a
 * logout to EnvironmentConfig.
 */
package com.galmeto.commonroom.vm

import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig

internal class LogoutDialogListener : BaseDialogFragment.BaseDialogListener {
    override fun onDismiss(dialog: DialogFragment, any: Any) {
        super.onDismiss(dialog, any)
        // The postcard is built with ARouter but launched through PRouter, using the activity that
        // ActivityManager reports as current.
        val postcard: Postcard = ARouter.getInstance().build("/login/login")
        PRouter.navigate(ActivityManager.getInstance().currentActivity, postcard)
        EnvironmentConfig.onLogout(4)
    }
}
