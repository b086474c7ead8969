package com.fenrinor.hapilogbeat

import android.app.Application

import com.fenrinor.hapiloger.Config
import com.fenrinor.hapiloger.LogRecoderHelper
import com.fenrinor.hapiloggerupload.LoggerUploadHelper

object LoggerBeatManager {
    /**
     * Config is filled before any helper is initialised. CrashBeat.init comes after
     * LogRecoderHelper.init, whose uidPatch it uses.
     */
    fun init(platform: String, application: Application, uid: String, appId: String, uploadUrl: String) {
        Config.appId = appId
        Config.context = application
        Config.platform = platform
        Config.uid = uid

        LoggerUploadHelper.init(uploadUrl)

        LogRecoderHelper.init(application, uid)

        NetWorkSpeedUtils.getInstance(application).startShowNetSpeed()
        CrashBeat.init()
    }

    /**
     * Sets the uid in Config and LogRecoderHelper; once init has run, the log directory follows it.
     */
    fun resetLoginUid(uid:String){
        LogRecoderHelper.setUid(uid)
        Config.uid = uid
    }
}
