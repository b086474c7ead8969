/*
 * Shared mutable settings; isUserActionTrackNeed turns activity lifecycle logging on or off.
 */
package com.fenrinor.hapiloger

import android.content.Context

object Config {
    lateinit var context: Context
    var platform = "qy"
    var isUserActionTrackNeed = true
    var isHttpLogNeed = true
    var appId = ""
    var uid = ""
}
