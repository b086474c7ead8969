/*
 * Runs album photo and video uploads with at most four multipart requests in flight, holding the
 * rest in a first-in-first-out queue. addItem either starts a request at once or marks the item
 * Waiting. Every request that ends, in success or failure, frees its slot, drops the item from the
 * item list and calls startNext. startNext pulls the next waiting item, or, once nothing is active
 * or waiting, shows a finish toast unless a failure occurred in that batch. One optional listener,
 * read when each request starts, receives progress, success and error callbacks.
 */
package com.galmeto.imglist.album

import android.util.Log
import com.quararen.json.JsonUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.ut.AppCache
import com.galmeto.base.bean.AlbumImgUploadResult
import com.galmeto.base.bean.AlbumType
import com.galmeto.base.bean.AlbumVideoUploadResult
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.UploadStatus
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asCenterToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.imglist.R
import java.io.File
import java.util.ArrayDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response

object UploadQueenHelper {

    // set after a failed upload so the "all finished" toast is not shown once the queue drains
    private var skipFinishToast = false

    /**
     * Cap on simultaneous requests; the size of activeRequests is compared against it.
     */
    private val maxConcurrent = 4
    private val activeRequests = HashMap<PhotoOrVideoBeen, UploadRequest>()
    private val pendingQueue = ArrayDeque<PhotoOrVideoBeen>()
    /**
     * Holds every added item that has not yet finished; getAllItems hands out this same list, so
     * callers see it shrink as uploads end.
     */
    private val allItems = ArrayList<PhotoOrVideoBeen>()

    private var listener: UploadListenerWrap? = null
    fun setListener(listener: UploadListenerWrap?) {
        UploadQueenHelper.listener = listener
    }
    fun clearListener() {
        listener = null
    }


    /**
     * With three requests active, the item starts immediately; with four, it waits in pendingQueue
     * until a finished request calls startNext.
     */
    fun addItem(item: PhotoOrVideoBeen) {
        allItems.add(item)
        if (activeRequests.size < maxConcurrent) {
            startUpload(item)
        } else {
            pendingQueue.add(item)
            item.uploadStatus = UploadStatus.Waiting
        }
    }

    fun getAllItems(): ArrayList<PhotoOrVideoBeen> {
        return allItems
    }

    fun getMaxConcurrent(): Int {
        return maxConcurrent
    }

    /**
     * Called only from request callbacks, after the finished item has left activeRequests, so one
     * slot is free here.
     */
    private fun startNext() {
        if(pendingQueue.isNotEmpty()){
            val next = pendingQueue.poll()
            if(next != null){
               startUpload(next)
           }
        }else{
            // The batch counts as finished only when both the queue and the active map are empty;
            // the flag is then reset so the next batch starts clean.
            if(activeRequests.isEmpty()){
                if(!skipFinishToast) {
                    // The toast is posted to the main dispatcher.
                    GlobalScope.launch(Dispatchers.Main) {
                        AppCache.getContext().getString(R.string.upload_finish_tip).asCenterToast()
                    }
                }
                skipFinishToast =false
            }
        }
    }

    private fun startUpload(been: PhotoOrVideoBeen) {
        been.uploadStatus = UploadStatus.Uploading
        been.upLoadProcess = 0
        // The listener is captured here, so a later setListener or clearListener does not change
        // where this request reports.
        val listener = listener
        val uploadRequestKt = UploadRequest(UploadHttpConfig::class.java)
        activeRequests[been] = uploadRequestKt

        if (been.albumType == AlbumType.TypeImg) {
            // The extension picks the MIME type: "a.png" splits into two parts and gives
            // image/png, and "a.jpg" maps to image/jpeg. A path with any other number of dots,
            // such as "/d.x/a.png" with three parts, falls back to image/jpeg.
            val split = been.path.split(".")
            val mediaType = if (split.size == 2) {
                if (split[1] == "jpg") "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                else ("image/" + split[1] + "; charset=utf-8").toMediaTypeOrNull()
            } else {
                "image/jpeg; charset=utf-8".toMediaTypeOrNull()
            }
            uploadRequestKt.setUrl(EnvironmentConfig.HOST_URL + "/v4/qiyu480/addUserPhoto")
                .addUploadFileInfo(UploadRequest.FileInput(File(been.path), "photo[]", mediaType))
                .addFormKeyValuePair("uid", UserInfoManager.userId.toString())
                .addFormKeyValuePair("name", "photo")
        } else {
            val videoId = StringBuilder()
            val videoName = StringBuilder()
            val videoTag = StringBuilder()
            // Topics with ids 3 and 7 and contents "cat" and "dog" give topic_id "3,7", topic_name
            // "cat,dog" and the tag text "#cat##dog#", which is appended to content.
            for ((i, bean) in been.selectedTopic.withIndex()) {
                if (i == 0) {
                    videoId.append(bean.id)
                    videoName.append(bean.content)
                } else {
                    videoId.append(",").append(bean.id)
                    videoName.append(",").append(bean.content)
                }
                videoTag.append("#").append(bean.content).append("#")
            }
            // The video and its cover are both sent under the "video[]" field, the video first.
            uploadRequestKt.setUrl(EnvironmentConfig.HOST_URL + "/v4/qiyu480/addUserVideo")
                .addUploadFileInfo(
                    UploadRequest.FileInput(
                        File(been.path),
                        "video[]",
                        "video/mp4; charset=utf-8".toMediaTypeOrNull()
                    )
                )
                .addUploadFileInfo(
                    UploadRequest.FileInput(
                        File(been.cover_path),
                        "video[]",
                        "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                    )
                )
                .addFormKeyValuePair("uid", UserInfoManager.userId.toString())
                .addFormKeyValuePair("time", been.time.toString())
                .addFormKeyValuePair("name", "video")
                .addFormKeyValuePair("topic_id", videoId.toString())
                .addFormKeyValuePair("topic_name", videoName.toString())
                .addFormKeyValuePair("content", "${been.content}${videoTag}")
                .addFormKeyValuePair("is_sync_moment", if (been.isSyncDy) "1" else "0")
                .addFormKeyValuePair("size", been.size)
        }

        uploadRequestKt.doUploadAsync(object : UploadListener() {
            // the first pass up to 100% is skipped; progress is reported from the second pass on
            private var ignoreProgress = true
            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                super.onProgress(currentLength, total, done)
                // Skipping zero values also keeps the division below from dividing by zero.
                if (currentLength == 0L || total == 0L) return
                var process = currentLength.toDouble() / total * 100
                // While the first pass is climbing to 100%, nothing is reported; when it reaches
                // 100%, the upload is reported as 0%. A later callback at 50 of 100 then sets
                // upLoadProcess to 50.
                if (process >= 100 && ignoreProgress) {
                    process = 0.0
                    ignoreProgress = false
                }
                if (ignoreProgress) return
                val finalProcess = process.toInt()
                Log.d("uploadAsync", "onProgress${finalProcess}" + "currentLength ${currentLength}" + "    total${total}")
                been.upLoadProcess = finalProcess
                listener?.onProgress(been, currentLength, total, done)
            }
            override fun onSuccess(response: Response?) {
                if (been.albumType == AlbumType.TypeVideo) {
                    // A body that fails to parse, or a code other than 200, is routed to onError,
                    // so the item ends as Fail.
                    val uploadBean = JsonUtil.fromJson(response?.body?.string(), AlbumVideoUploadResult::class.java)
                    if (uploadBean?.code != 200) {
                        onError(Exception())
                        return
                    }
                    been.id = uploadBean.data.data.id.toString()
                    been.uid = UserInfoManager.userId.toString()
                } else {
                    val uploadBean = JsonUtil.fromJson(response?.body?.string(), AlbumImgUploadResult::class.java)
                    if (uploadBean?.code != 200) {
                        onError(Exception())
                        return
                    }
                    // Only the first entry of the returned list supplies the id.
                    val imgUploadResult = uploadBean.data.data[0]
                    been.id = imgUploadResult.id.toString()
                }
                been.status = "1"
                been.uploadStatus = UploadStatus.Success
                // The item leaves the active map before startNext runs, so its slot can be reused.
                activeRequests.remove(been)
                listener?.onSuccess(been, response)
                allItems.remove(been)
                startNext()
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                been.uploadStatus = UploadStatus.Fail
                activeRequests.remove(been)
                listener?.onError(been, throwable)
                allItems.remove(been)
                // Suppresses the finish toast until the whole batch drains.
                skipFinishToast = true
                startNext()
            }
        })
    }


    /**
     * Only onSuccess must be implemented; the error and progress callbacks default to doing
     * nothing.
     */
    interface UploadListenerWrap {
        fun onSuccess(item: PhotoOrVideoBeen, response: Response?)
        fun onError(item: PhotoOrVideoBeen, throwable: Throwable?) {}
        fun onProgress(item: PhotoOrVideoBeen, currentLength: Long, total: Long, done: Boolean) {}
    }
}
