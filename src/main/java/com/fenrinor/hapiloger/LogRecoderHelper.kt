/*
 * Entry point for the logging library. init registers the lifecycle callbacks, stores the
 * application and calls setUid. setUid builds the per-uid log directory path, clears the cached
 * tag loggers and passes that directory's entries to uploadCheckCall. getLoger creates and caches
 * one TagLoger per tag, and it needs init to have run first. logCrash writes each crash to a new
 * file.
 */
package com.fenrinor.hapiloger

import android.app.Application
import android.os.Environment
import java.io.File
import org.apache.log4j.Logger

object LogRecoderHelper {
    var uid = ""
        private set
    var uidPatch = ""
        private set
    const val actionTrack = "ActionTrack"
    lateinit var application: Application
        private set
    const val tagCrash = "Crash"
    const val nativeCrash = "nativeCrash"
    const val httpReq = "httpReq"


    fun init(application: Application, uid: String) {

        application.registerActivityLifecycleCallbacks(mActLifecycleCallbacks)
        LogRecoderHelper.application = application
        setUid(uid)
    }

    /**
     * By default this does nothing; callers replace it to receive the files offered for upload.
     */
    var uploadCheckCall: (checklist: ArrayList<File>) -> Unit = {

    }

    fun setUid(uid: String) {
        this.uid = uid
        // Before init (no application yet) only the uid is kept; init sets it up again.
        if (!::application.isInitialized) return
        uidPatch =
                Environment.getExternalStorageDirectory().absolutePath + "/" + application.packageName + "/" + "log" + uid + "/"
        // Cached loggers still point at the old uid's path, so they are dropped and rebuilt on the
        // next getLoger.
        logMap.clear()
        val file = File(uidPatch)

        val checkList = ArrayList<File>()
        val fList = file.listFiles()

        fList?.forEach {
            checkList.add(it)

        }
        uploadCheckCall.invoke(checkList)

    }

    fun checkUploadCrash() {
        val file = File(uidPatch)

        val checkList = ArrayList<File>()
        // Only the top level is listed, so entries here are tag folders; names containing "Crash"
        // match, which includes both Crash and nativeCrash.
        val fList = file.listFiles()

        fList?.forEach {
            // 先检查
            if (it.name.contains(tagCrash)) checkList.add(it)

        }
        uploadCheckCall.invoke(checkList)
    }

    val mActLifecycleCallbacks: ActLifecycleCallbacks = ActLifecycleCallbacks()

    var logMap = HashMap<String, TagLoger>()
        private set

    fun logActionTrack(str: String){
        getLoger("ActionTrack").d(str)
    }

    fun getLoger(tag: String): TagLoger {
        if (logMap[tag] == null) {
            // application is lateinit, so calling this before init throws.
            logMap[tag] = TagLoger(uid, application, tag)
        }
        return logMap[tag]!!
    }

    fun logCrash(str: String) {
        CrashLoger(uid, application, tagCrash).d(str)
        // Each crash keeps its own file: its appender is closed once written, so later crashes
        // are not also written to it.
        Logger.getLogger(tagCrash).removeAllAppenders()
    }

    fun getLogerDir(tag: String): ArrayList<File> {
        val file = File(uidPatch)
        val dirList = arrayListOf<File>()
        file.listFiles()?.forEach {
            if (it.name == tag) {
                // Only the direct children of the folder named exactly as tag are collected; there
                // is no recursion.
                it.listFiles().forEach { logFile ->
                    dirList.add(logFile)
                }
            }
        }
        return dirList
    }
}
