/*
 * Collects app logs and crash records from local directories and uploads them to a report server
 * over OkHttp. init sets the base URL, sends a one-time launch report and installs a
 * directory-handling callback on LogRecoderHelper. It then starts a loop that, every five minutes,
 * asks the server which logs it wants and runs that callback. The callback uploads native and Java
 * crash files, prunes expired ActionTrack and httpReq files, and uploads or deletes tag-based logs
 * according to each tag's settings. upLoadFile sends a file as multipart form data and uploadCrash
 * sends crash text as a URL-encoded form; callers delete a file only when these return true.
 */
package com.fenrinor.hapiloggerupload

import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.fenrinor.hapiloger.Config
import com.fenrinor.hapiloger.DateUtils
import com.fenrinor.hapiloger.LogRecoderHelper
import com.fenrinor.hapiloger.TagLoger
import com.fenrinor.hapiloger.TagManager
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.lang.reflect.Type
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object LoggerUploadHelper {

    private var hostUrl = "http://upload.example/"

    /**
     * 客户端启动上报接口
     */
    private fun launchReport() {
        // An empty uid or the string "0" means no user is set, and nothing is sent then.
        if (TextUtils.isEmpty(Config.uid) || Config.uid == "0") {
            Log.e("launchReport", "Config.uid error")
            return
        }
        // Runs on the IO dispatcher because execute() below blocks the calling thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Only versionName is read from the package info.
                val packageInfo =
                    Config.context.packageManager.getPackageInfo(
                        Config.context.packageName,
                        PackageManager.GET_CONFIGURATIONS
                    )
                val json = JSONObject()
                // project, uid and app_id are sent as numbers, so Config.platform, Config.uid and
                // Config.appId must parse as integers. A NumberFormatException lands in the catch
                // below and the report is not sent.
                val jsonString = json.put("project", Config.platform.toInt())
                    .put("uid", Config.uid.toInt())
                    .put("device", Build.MODEL)
                    .put("os_type", "Android")
                    .put("os_version", Build.VERSION.RELEASE)
                    .put("app_id", Config.appId.toInt())
                    .put("app_version", packageInfo.versionName)
                    .put("net_type", NetUtils.getNetworkState(Config.context))
                    .toString()
                val mediaTypeJson = "application/json;charset=utf-8".toMediaType()
                Log.d("launch/report", " param--> $jsonString")
                val body = jsonString.toRequestBody(mediaTypeJson)
                val request: Request? = Request.Builder()
                    .header("Content-Type", "application/json")
                    .post(body)
                    .url("${hostUrl}launch/report").build()
                val response =
                    OKHttpManager.client.newCall(request!!).execute()
                // The response body is read only for logging and changes no state.
                Log.d("launch/report", " result--> ${response.body?.string()}")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Runs forever in GlobalScope. On each pass where a uid is set, it asks postback/active which
     * logs the server wants and uploads the matching files. It then runs the installed
     * uploadCheckCall and waits five minutes (5 * 60 * 1000 = 300,000 ms).
     */
    private fun checkLoad() {
        GlobalScope.launch {
            while (true) {
                Log.d("repeat", "repeat")
                if (!TextUtils.isEmpty(Config.uid) && Config.uid != "0") {
                    // This async child is not awaited, so the delay below starts at once and a
                    // slow request can still be running when the next pass begins.
                    async(Dispatchers.IO) {
                        try {
                            val packageInfo =
                                Config.context.packageManager.getPackageInfo(
                                    Config.context.packageName,
                                    PackageManager.GET_CONFIGURATIONS
                                )
                            val json = JSONObject()
                            // Same fields as the launch report except device and net_type.
                            val jsonString = json.put("project", Config.platform.toInt())
                                .put("uid", Config.uid.toInt())
                                .put("os_type", "Android")
                                .put("os_version", Build.VERSION.RELEASE)
                                .put("app_id", Config.appId.toInt())
                                .put("app_version", packageInfo.versionName)
                                .toString()

                            val mediaTypeJson = "application/json;charset=utf-8".toMediaType()
                            Log.d("postback/active", "param--> $jsonString")
                            val body = jsonString.toRequestBody(mediaTypeJson)
                            val request: Request? = Request.Builder()
                                .header("Content-Type", "application/json")
                                .post(body)
                                .url("${hostUrl}postback/active").build()
                            val response =
                                OKHttpManager.client.newCall(request!!).execute()
                            val resultStr = response.body?.string()
                            Log.d("postback/active", "result-> $resultStr")
                            // A non-2xx status or an empty body ends this pass with no uploads.
                            if (!response.isSuccessful) return@async
                            if (TextUtils.isEmpty(resultStr)) return@async
                            // Builds the runtime type HttpResp<List<PostBack>> for fastjson. The
                            // nested List<PostBack> must be named explicitly so that data holds
                            // PostBack objects rather than plain maps.
                            val type = ParameterizedTypeImpl(
                                arrayOf<Type>(
                                    ParameterizedTypeImpl(
                                        arrayOf<Type>(
                                            PostBack::class.java
                                        ),
                                        List::class.java, List::class.java
                                    )
                                ),
                                HttpResp::class.java,
                                HttpResp::class.java
                            )
                            val resp =
                                JSON.parseObject<HttpResp<List<PostBack>>>(resultStr,
                                    type)
                            if (resp == null) return@async
                            // Only code 200 in the response JSON lets the postbacks be processed.
                            if (resp.code != 200) {
                                return@async
                            }
                            // Maps each event code to a log directory tag: "3" to httpReq, "2" to
                            // ActionTrack, and any other code to the TagManager tag with that
                            // number, or to an empty name if none is found. A null code becomes 0,
                            // and a non-numeric code throws into the outer catch.
                            resp.data.forEach { postBack ->
                                val tagName: String = when (postBack.event_code) {
                                    "3" -> {
                                        "httpReq"
                                    }
                                    "2" -> {
                                        "ActionTrack"
                                    }
                                    else -> {
                                        TagManager.getTag(postBack.event_code?.toInt() ?: 0)?.name ?: ""
                                    }
                                }
                                val dirFiles = LogRecoderHelper.getLogerDir(tagName)
                                dirFiles.forEach {
                                    // File names are split on "$", and the first part must equal
                                    // the postback's event_date. A name without "$" has one part
                                    // and is skipped.
                                    val arr = it.name.split("$")
                                    if (arr.size > 1) {
                                        if (arr[0] == postBack.event_date) {
                                            // Each matching file gets a fresh CrashInfo.
                                            // fileTimeStamp is the upload time, crashText is the
                                            // whole postback response text and the file name
                                            // serves as the event tag.
                                            val info = CrashInfo()
                                            info.addCommonParams()
                                            info.crashText = resultStr
                                            info.fileTimeStamp = System.currentTimeMillis()
                                            info.excetionTag = it.name
                                            info.excetionLocation = "null"
                                            // Called directly because this already runs inside the
                                            // IO async. A failed upload keeps the file for a later
                                            // poll.
                                            val upResult = upLoadFile(postBack.event_code, info, postBack, it)
                                            if (upResult) {
                                                // A file whose date prefix equals today's formatted
                                                // date is kept even after a successful upload. Files
                                                // with older prefixes are deleted.
                                                if (TagLoger.fieldDatePex.format(Date()) != arr[0])
                                                    it.delete()
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Invoked on every pass, whether or not a uid is set. The callback set in init
                // handles each directory it receives according to the directory's name.
                LogRecoderHelper.uploadCheckCall.invoke(LogRecoderHelper.getLogerDir("Crash"))
                delay(5 * 60 * 1000)
            }
        }
    }


    /**
     * Sets hostUrl before the launch report and the poll loop read it. Each call starts another
     * launch report and another endless polling loop.
     */
    fun init(url: String) {
        hostUrl = url
        launchReport()

        // Dispatches each directory it receives by its name. Crash directories are uploaded,
        // ActionTrack and httpReq directories are pruned, and any other directory is handled
        // through its TagManager settings.
        LogRecoderHelper.uploadCheckCall = {
            it.forEach { dir ->
                when (dir.name) {
                    "nativeCrash" -> {
                        try {
                            // nativeCrash holds subdirectories, and each file inside them is one
                            // native crash record. listFiles returns null for a non-directory or
                            // on an I/O error, so such entries are skipped.
                            val files = dir.listFiles()
                            files?.forEach {
                                val subFiles = it.listFiles()
                                if (subFiles != null) {
                                    subFiles.forEach {
                                        val sb = StringBuffer()
                                        val fr = FileReader(it.absolutePath)
                                        val br = BufferedReader(fr)
                                        System.out.println("字符集：" + fr.encoding)
                                        var s = br.readLine()
                                        // Reading stops at end of file or at the first empty line,
                                        // and lines are joined with no separator between them.
                                        while (s != null && s.length > 0) {
                                            sb.append(s)
                                            System.out.println(s)
                                            s = br.readLine()
                                        }
                                        //关闭流
                                        br.close()
                                        fr.close()
                                        val jsonStr = sb.toString()
                                        // The whole file text becomes the crash text, tagged
                                        // "nativeCrash" with location "native".
                                        val info = CrashInfo()
                                        info.addCommonParams()
                                        info.crashText = jsonStr
                                        info.fileTimeStamp = System.currentTimeMillis()
                                        info.excetionTag = "nativeCrash"
                                        info.excetionLocation = "native"
                                        // Each file is uploaded in its own coroutine. The file is
                                        // deleted only when uploadCrash returns true.
                                        GlobalScope.launch(Dispatchers.Default) {
                                            try {
                                                if (!uploadCrash(info)) return@launch
                                            } catch (e: Exception) {
                                                return@launch
                                            }
                                            try {
                                                it.delete()
                                            } catch (e: Exception) {
                                            }
                                        }

                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // An I/O error while reading ends processing of the rest of the
                            // nativeCrash directory.
                            e.printStackTrace()
                        }

                    }
                    "Crash" -> {
                        // Each file in Crash is one crash log whose text contains a CrashInfo JSON
                        // object.
                        val files = dir.listFiles()
                        files.forEach {

                            val sb = StringBuffer()
                            val fr = FileReader(it.absolutePath)
                            val br = BufferedReader(fr)
                            System.out.println("字符集：" + fr.encoding)
                            var s = br.readLine()
                            while (s != null && s.length > 0) {
                                sb.append(s)
                                System.out.println(s)
                                s = br.readLine()
                            }

                            //关闭流
                            br.close()
                            fr.close()
                            val strWithJson = sb.toString()
                            // The JSON is taken from the first {" onward, and the text before it
                            // is dropped. The file is skipped when the marker is missing (-1) or
                            // sits at index 0, since only start > 0 passes.
                            val start = strWithJson.indexOf("{\"")
                            if (start > 0) {
                                val jsonStr = strWithJson.substring(start)
                                Log.d("LoggerUploadHelper", "本地crash json $jsonStr")
                                var info: CrashInfo? = null
                                try {
                                    // A parse failure leaves info null, and the file stays in
                                    // place for a later pass.
                                    info = JSON.parseObject(jsonStr, CrashInfo::class.java)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                if (info == null) {
                                    return@forEach
                                }
                                GlobalScope.launch(Dispatchers.Default) {
                                    try {
                                        // The upload runs on IO and is awaited, so the file is
                                        // deleted only after uploadCrash returns true.
                                        val d = this.async(Dispatchers.IO) {
                                            uploadCrash(info)

                                        }
                                        val result = d.await()
                                        if (result) {
                                            it.delete()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()

                                    }
                                }
                            }
                        }


                    }

                    "ActionTrack" -> {
                        //处理过期的点击事件
                        val files = dir.listFiles()
                        // Only files named with at least three "$"-separated parts are checked,
                        // and the second part is read as epoch milliseconds. For example, with
                        // today's midnight at 3,000,000,000 and a second part of 400,000,000, the
                        // gap is 2,600,000,000. That exceeds 30 days (2,592,000,000 ms), so the
                        // file is deleted.
                        files?.forEach {
                            val arr = it.name.split("$")
                            if (arr.size > 2) {
                                if (DateUtils.getToday00Millis() - arr[1].toLong() > 30 * 24 * 3600 * 1000L) {
                                    //删除超过30天的日志文件
                                    it.delete()
                                }
                            }
                        }

                    }

                    "httpReq" -> {
                        //处理过期的http请求
                        val files = dir.listFiles()
                        // Same 30-day age rule as ActionTrack, applied to the logged HTTP
                        // requests.
                        files?.forEach {
                            val arr = it.name.split("$")
                            if (arr.size > 2) {
                                if (DateUtils.getToday00Millis() - arr[1].toLong() > 30 * 24 * 3600 * 1000L) {
                                    //删除超过30天的日志文件
                                    it.delete()
                                }
                            }
                        }
                    }else->{

                        // Any other directory is treated as a custom tag and looked up by its
                        // name. Directories with no registered tag are left untouched.
                        val files = dir.listFiles()
                        files?.forEach {
                            val tagName = dir.name
                            val tag = TagManager.getTag(tagName)
                            tag?.apply {
                                val arr = it.name.split("$")
                                if (arr.size > 2) {
                                    // Deletion uses the tag's expireDay in days, with the same
                                    // midnight-minus-timestamp age arithmetic as above.
                                    if (DateUtils.getToday00Millis() - arr[1].toLong() > expireDay * 24 * 3600 * 1000L) {
                                        //删除过期的日志文件
                                        it.delete()
                                    }
                                    // A negative loadSpan turns periodic upload off. With loadSpan
                                    // 0, any file stamped before today's midnight qualifies: a
                                    // second part one millisecond before midnight gives a gap of
                                    // 1, which is greater than 0.
                                    if (loadSpan >= 0 && DateUtils.getToday00Millis() - arr[1].toLong() > loadSpan * 24 * 3600 * 1000L) {
                                        //上传超过上报周期的日志文件
                                        val info = CrashInfo()
                                        info.addCommonParams()
                                        info.crashText = "jsonStr"
                                        info.fileTimeStamp = System.currentTimeMillis()
                                        info.excetionTag = it.name
                                        info.excetionLocation = "null"
                                        // Uploads on IO with the tag's numeric code as event_code
                                        // and no trace_id. The file is removed only when the
                                        // upload succeeds.
                                        GlobalScope.launch(Dispatchers.IO) {
                                            try {
                                                val upResult = upLoadFile(tagCode.toString(), info, null, it)
                                                if (upResult) {
                                                    it.delete()
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Started after uploadCheckCall is assigned, so the callback is already installed on the
        // loop's first pass.
        checkLoad()


    }

    /**
     * Uploads one log file as a multipart form to event/report. Returns true only when the HTTP
     * status is successful and the JSON body parses with code 200. A parse failure or any other
     * code gives false, and network exceptions propagate to the caller.
     */
    private suspend fun upLoadFile(
        event_code: String,
        crashInfo: CrashInfo,
        postBack: PostBack?,
        file: File,
    ): Boolean {

        // The event id is the MD5 of platform, uid, event tag and the file's own MD5. Sending the
        // same file content under the same tag therefore yields the same id.
        val eventId = Md5Utils.md5(
            Config.platform + crashInfo.getuId() + crashInfo.excetionTag + Md5Utils.getMD5(
                file
            )
        )
        val formBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            addFormDataPart("project", Config.platform)
            addFormDataPart("uid", crashInfo.getuId())
            addFormDataPart("device", crashInfo.osInfo)
            addFormDataPart("os_type", "Android")
            addFormDataPart("os_version", crashInfo.osVersion)
            addFormDataPart("app_id", crashInfo.appid)
            addFormDataPart("app_version", crashInfo.version)
            addFormDataPart("net_type", crashInfo.net_type)
            addFormDataPart("event_code", event_code)
            addFormDataPart("event_tag", crashInfo.excetionTag)
            addFormDataPart("event_id", eventId)
            addFormDataPart("event_time", crashInfo.fileTimeStamp.toString())
            // The file is streamed as the trace_file part under its own name.
            addFormDataPart(
                "trace_file",
                file.name,
                file.asRequestBody("multipart/form-data".toMediaType())
            )
            // trace_id is sent only for uploads requested by a postback. Periodic tag uploads pass
            // null and omit it.
            if (postBack != null) {
                addFormDataPart("trace_id", postBack.trace_id)
            }
        }
        val body = formBodyBuilder.build()
        val request = Request.Builder().url("${hostUrl}event/report").post(body).build()
        val response = OKHttpManager.client.newCall(request).execute()
        Log.d("LoggerUploadHelper", "file isSuccessful ${response.isSuccessful}")
        if (response.isSuccessful) {

            val jsonStr = response.body?.string()
            Log.d("LoggerUploadHelper", "jsonStr $jsonStr")
            var httpResp: HttpResp<Any>? = null
            try {
                httpResp = JSON.parseObject<HttpResp<Any>?>(
                    jsonStr,
                    ParameterizedTypeImpl(
                        arrayOf(Any::class.java),
                        HttpResp::class.java,
                        HttpResp::class.java
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return (httpResp != null && httpResp.code == 200)
        }
        response.close()
        return false

    }

    /**
     * Sends one crash record as a URL-encoded form with the fixed event_code "1" and the crash
     * text as event_brief. It returns true under the same rule as upLoadFile: a successful status
     * and code 200 in the response JSON.
     */
    private suspend fun uploadCrash(crashInfo: CrashInfo): Boolean {
        // Uses the same id scheme as upLoadFile but hashes the crash text instead of a file. An
        // identical crash text under the same tag gives the same id.
        val eventId = Md5Utils.md5(
            Config.platform + crashInfo.getuId() + crashInfo.excetionTag + Md5Utils.md5(
                crashInfo.crashText
            )
        )
        val formBodyBuilder = FormBody.Builder().apply {
            add("project", Config.platform)
            add("uid", crashInfo.getuId())
            add("device", crashInfo.osInfo)
            add("os_type", "Android")
            add("os_version", crashInfo.osVersion)
            add("app_id", crashInfo.appid)
            add("app_version", crashInfo.version)
            add("net_type", crashInfo.net_type)
            add("event_code", "1")
            add("event_tag", crashInfo.excetionTag)
            add("event_brief", crashInfo.crashText)
            add("event_id", eventId)
            add("event_time", crashInfo.fileTimeStamp.toString())
        }
        val body = formBodyBuilder.build()
        val request = Request.Builder().url("${hostUrl}event/report").post(body).build()
        val response = OKHttpManager.client.newCall(request).execute()
        Log.d(
            "LoggerUploadHelper",
            " uploadCrash isSuccessful ${response.isSuccessful}"
        )
        if (response.isSuccessful) {
            val jsonStr = response.body?.string()
            Log.d("LoggerUploadHelper", "crash 上报" + jsonStr)
            var httpResp: HttpResp<Any>? = null
            try {
                httpResp = JSON.parseObject<HttpResp<Any>>(
                    jsonStr,
                    ParameterizedTypeImpl(
                        arrayOf(Any::class.java),
                        HttpResp::class.java,
                        HttpResp::class.java
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val result = (httpResp != null && httpResp.code == 200)
            return result
        }
        response.close()
        return false
    }


}
