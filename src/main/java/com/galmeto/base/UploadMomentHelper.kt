/*
 * Publishes a post in one of two ways: as plain text through the user repository, or as a
 * multipart upload of photos or a video with extra form fields. publish picks the path from
 * mine_type. upload builds the request, adds media size, duration and a cover, then sends it
 * asynchronously. Every outcome goes to the single shared callBack, so whichever listener was set
 * last receives the results of all pending calls.
 */
package com.galmeto.base

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Log
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.ut.BitmapUtils
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.bean.AlbumType
import com.galmeto.base.bean.MomentUploadBean
import com.galmeto.base.bean.UploadInfoBean
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response

object UploadMomentHelper {

    /**
     * One listener serves the whole object, and it is read when a result arrives, not when the
     * request starts.
     */
    var callBack:UploadListenerWrap? = null

    interface UploadListenerWrap{
        fun onSuccess()
        fun onError(reason:String) { }
        /**
         * cover receives the first media path of the item, not the generated cover file.
         */
        fun onProgress(currentLength:Long, total:Long, done:Boolean,cover:String){}
    }

    /**
     * 发布动态
     */

    @SuppressLint("CheckResult")
    fun publish(content:String,path:String,topic_id:String,mine_type:Int,address:String,topic_name:String){
            // Zero means text only and any other value goes to the multipart upload; a value other
            // than 1 or 2 leaves name unset on the bean.
            if(mine_type != 0){
            var item = UploadInfoBean()
            when(mine_type){
                1->{
                    item.name = "photo"
                }
                2->{
                    item.name = "video"
                }
            }
            item.topic_id = topic_id
            item.content = content
            item.mine_type = mine_type
            item.address = address
            item.topic_name = topic_name
            // Paths arrive as one comma-separated string, so "a.jpg,b.jpg" becomes two entries.
            item.paths = path.split(",")
            upload(item)
        }else{
                // getUserInfo() must be non-null here, since it is unwrapped with !!.
                ReposityManager.getInstance().getReposity(UserReposity::class.java).pubMoment(UserInfoManager.getUserInfo()!!.uid,content,topic_id,topic_name,address,mine_type)
                    .subscribe({
                        callBack?.onSuccess()
                    },{
                        callBack?.onError(it.message.toString())
                        LogUtil.e(it.message)
                    })
        }
    }

    fun upload(item: UploadInfoBean) {
        var request = UploadRequest(UploadHttpConfig::class.java)
        request.setUrl(EnvironmentConfig.HOST_URL + "/v5/qiyu500/pubMoment")
        request.addFormKeyValuePair("uid", UserInfoManager.getUserId().toString())
            .addFormKeyValuePair("content", item.content)
            .addFormKeyValuePair("topic_id", item.topic_id)
            .addFormKeyValuePair("topic_name", item.topic_name)
            .addFormKeyValuePair("address", item.address)
            .addFormKeyValuePair("mine_type", item.mine_type.toString())
        if (item.mine_type == AlbumType.TypeImg.intValue) {
            request.addFormKeyValuePair("name", "photo")
            for (s in item.paths) {

                // The type comes from splitting the whole path on dots. "/sdcard/a.png" gives two
                // parts and image/png, and "jpg" maps to image/jpeg. A path with any other number
                // of dots, such as "/data/x.y/a.png", falls back to image/jpeg.
                var tmp = s.split(".")
                var mediaType = if (tmp.size == 2) {
                    if (tmp[1] == "jpg") {
                        "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                    } else {
                        "image/${tmp[1]}; charset=utf-8".toMediaTypeOrNull()
                    }
                } else {
                    "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                }
                LogUtil.debug("upload path---> $s -- $mediaType")

                // Every photo is sent under the same array field, photo[].
                request.addUploadFileInfo(
                    UploadRequest.FileInput(File(s), "photo[]", mediaType)
                )

            }

            var options = BitmapFactory.Options()
            // Bounds-only decoding reads width and height without loading pixels, and only the
            // first photo's size is sent.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(item.paths[0], options)
            //获取图片的宽和高
            val width = options.outWidth
            val height = options.outHeight
            request.addFormKeyValuePair("size", "${width},${height}")
        } else if (item.mine_type == AlbumType.TypeVideo.intValue) {
            request.addFormKeyValuePair("name", "video")
            var retriever = MediaMetadataRetriever()
            try {
            retriever.setDataSource(item.paths[0])
            var width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            var height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            var rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            var duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

            // The frame time is in microseconds, so the cover is a frame from the very start of
            // the video.
            var bitMap = retriever.getFrameAtTime(3)
            // The file name uses the current millisecond time, giving each upload its own cover
            // file in the cache folder.
            var cachePath = FileConstants.cacheDir + System.currentTimeMillis() + ".jpeg"
            BitmapUtils.saveBitmap(bitMap, cachePath)



            // Rotated videos swap the reported size: width 1920 and height 1080 with rotation 90
            // are sent as "1080,1920".
            if (rotation.equals("0") || rotation.equals("180")) {
                request.addFormKeyValuePair("size", "${width},${height}")
            } else {
                request.addFormKeyValuePair("size", "${height},${width}")
            }
            LogUtil.debug("size--> $width --- $height --- $rotation")

            // Duration is in milliseconds and integer division drops the remainder, so 15600
            // becomes 15.
            var video_time = (duration.toInt() / 1000)
            request.addFormKeyValuePair("video_time", "$video_time")


            // The video and then the generated cover both go under the same video[] field, with
            // the video first.
            request.addUploadFileInfo(
                UploadRequest.FileInput(
                    File(item.paths[0]),
                    "video[]",
                    "video/mp4; charset=utf-8".toMediaTypeOrNull()
                )
            )

            //video 封面设置

            request.addUploadFileInfo(
                UploadRequest.FileInput(
                    File(cachePath),
                    "video[]",
                    "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                )
            )
            } finally {
                // Releasing in finally frees the retriever even when reading metadata or the frame
                // throws.
                retriever.release()
            }
        }

        request.doUploadAsync(object : UploadListener() {

            override fun onSuccess(response: Response?) {

                // The body is read once here. Code 200 in the parsed bean counts as success, and
                // any other code passes the server message to onError.
                var result = response?.body?.string()
                Log.d("uploadAsync", "onSuccess-->  $result")
                var bean = JsonUtil.fromJson(result, MomentUploadBean::class.java)
                if(bean.code == 200){
                    callBack?.onSuccess()
                }else{
                    callBack?.onError(bean.message)
                }
            }

            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                super.onProgress(currentLength, total, done)

                // Updates where either value is zero are dropped before the percentage is
                // computed.
                if (currentLength == 0L || total == 0L) {

                    return
                }
                Log.d(
                    "uploadAsync",
                    "onProgress--> ${((currentLength.toDouble() / total) * 100).toInt()} currentLength ${currentLength} total $total"
                )

                callBack?.onProgress(currentLength, total, done,item.paths[0])
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                Log.d("uploadAsync", "onError---> ${throwable!!.message}")
                // A throwable without a message reaches the listener as the text "null".
                callBack?.onError(throwable.message.toString())
            }
        })
    }
}
