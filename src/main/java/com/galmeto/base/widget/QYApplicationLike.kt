package com.galmeto.base.widget

import android.os.Process
import com.galmeto.base.BuildConfig
import com.quararen.share.UShareConfig
import com.quararen.ut.helper.ActivityManager

/**
 * App-wide values read by web pages, uploads, sharing and login, and the app exit.
 */
class QYApplicationLike {
    companion object {
        /** The platform id this build reports to the backend. */
        val appId: Int = BuildConfig.appId

        /** Distribution channel; the application sets it at start. */
        var chanic: String = ""

        /** Sent as the client type with a third-party login. */
        var watchTime: Int = 0

        fun newShareConfig(): UShareConfig = UShareConfig()

        /**
         * Finishes every activity; [killProcess] also ends the process.
         */
        fun exitAPP(killProcess: Boolean) {
            ActivityManager.getInstance().exitApp()
            if (killProcess) {
                Process.killProcess(Process.myPid())
            }
        }
    }
}
