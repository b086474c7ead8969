/*
 * Runs a user's photo and video album: it queues new items with UploadQueenHelper, loads album
 * pages from UserReposity, and deletes chosen items. Its constructor registers one upload
 * listener, and onCleared clears it again, so upload callbacks reach this instance while it lives.
 * Each upload callback posts the item to uploadLiveData, so the screen redraws that item's status
 * and progress. Loads and deletes report through the other two LiveData fields from Rx
 * subscribers, using setValue.
 */
package com.galmeto.imglist.album

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.AlbumType
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.UploadStatus
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.vincent.videocompressor.video.VideoCompress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Response

class UserAlbumVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val listUserPhotoVideoLiveData: MutableLiveData<List<PhotoOrVideoBeen>> by lazy {
        MutableLiveData<List<PhotoOrVideoBeen>>()
    }
    val delUserVideoPhotoLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val uploadLiveData: MutableLiveData<PhotoOrVideoBeen> by lazy {
        MutableLiveData<PhotoOrVideoBeen>()
    }


    /**
     * Every callback posts back the same item object, so observers read its status and progress
     * from the item itself. postValue can be called from any thread.
     */
    val uploadListenerWrap = object : UploadQueenHelper.UploadListenerWrap {
        override fun onSuccess(item: PhotoOrVideoBeen, response: Response?) {
            uploadLiveData.postValue(item)
        }

        override fun onError(item: PhotoOrVideoBeen, e: Throwable?) {
            super.onError(item, e)
            GlobalScope.launch(Dispatchers.Default) {
                e?.message?.run {
                    asToast(this)
                }
            }
            uploadLiveData.postValue(item)
            // Only the error path clears the loading indicator. Success and progress leave it as
            // it is.
            showLoadingLiveData.postValue(false)
        }

        override fun onProgress(item: PhotoOrVideoBeen, progress: Long, total: Long, finished: Boolean) {
            super.onProgress(item, progress, total, finished)
            uploadLiveData.postValue(item)

        }

    }

    init {
        UploadQueenHelper.setListener(uploadListenerWrap)
    }


    override fun onCleared() {
        super.onCleared()
        UploadQueenHelper.clearListener()
    }

    /**
     * Marks the item as a waiting video at progress 0 and posts it at once, so the screen shows it
     * before it is queued.
     */
    fun addUserVideo(item: PhotoOrVideoBeen) {
        item.albumType = AlbumType.TypeVideo
        item.upLoadProcess = 0
        item.uploadStatus = UploadStatus.Waiting
        uploadLiveData.postValue(item)
        // When isCompress is false, the path is replaced by the result of VideoCompress.a on an IO
        // coroutine, and the item is queued only after that. The post above therefore comes
        // earlier than addItem.
        if (!item.isCompress) {
            GlobalScope.launch(Dispatchers.IO) {
                val path = VideoCompress.a(item.path)
                item.path = path
                UploadQueenHelper.addItem(item)
            }
        } else {
            UploadQueenHelper.addItem(item)
        }

    }

    @SuppressLint("CheckResult")
    fun addUserPhoto(item: PhotoOrVideoBeen) {
        item.albumType = AlbumType.TypeImg
        UploadQueenHelper.addItem(item)
        uploadLiveData.postValue(item)


    }

    @SuppressLint("CheckResult")
    fun loadUserPhotoVideo(uid: Int, type: AlbumType, pageNumber: Int) {

        // The album screen asks by owner and page (from 1), 10 items a page as it shows them.
        getRepo(UserReposity::class.java).listUserPhotoVideo(uid, pageNumber, type.strValue, 10)
            .subscribe({
                // Server items come first and all queued items follow, so uploads still in
                // progress appear after the loaded page on every page load.
                val datas = ArrayList<PhotoOrVideoBeen>()
                datas.addAll(it)
                datas.addAll(UploadQueenHelper.getAllItems())
                listUserPhotoVideoLiveData.setValue(datas)
            }, {
                it.printStackTrace()
                it.message?.run {
                    asToast(this)
                }
                // On failure, observers get null when the queue is empty and only the queued items
                // otherwise.
                val queue: List<PhotoOrVideoBeen> = UploadQueenHelper.getAllItems()
                if (queue.isEmpty()) {
                    listUserPhotoVideoLiveData.setValue(null)
                } else {
                    listUserPhotoVideoLiveData.setValue(queue)
                }

            })
    }

    @SuppressLint("CheckResult")
    fun deleteUserPhotoVideos(list: ArrayList<PhotoOrVideoBeen>, type: AlbumType) {

        // Builds comma-joined id lists: status "1" goes to videoIds, "2" goes to photoIds, and any
        // other or null status is skipped. For example, ids 5 ("1"), 7 ("2") and 9 ("1") give
        // videoIds "5,9" and photoIds "7". Either list may stay empty and is still sent.
        var photoIds = ""
        var videoIds = ""
        list.forEachIndexed { index, photoOrVideoBeen ->

            photoOrVideoBeen.status?.let {
                if (it == "1") {
                    videoIds += (if (videoIds.isEmpty()) photoOrVideoBeen.id else ",${photoOrVideoBeen.id}")
                }
            }

            photoOrVideoBeen.status?.let {
                if (it == "2") {
                    photoIds += (if (photoIds.isEmpty()) photoOrVideoBeen.id else ",${photoOrVideoBeen.id}")
                }
            }
        }

        // Deletes for the logged-in user from UserInfoManager rather than a passed uid. The type's
        // strValue goes with both lists.
        getRepo(UserReposity::class.java).delUserVideoPhoto(UserInfoManager.getUserId(), photoIds, videoIds, type.strValue)
            .withShowLoading(this)
            .subscribe({
                delUserVideoPhotoLiveData.setValue(true)
            }, {
                // Observers get false first. The error message is then toasted and the stack trace
                // printed.
                delUserVideoPhotoLiveData.setValue(false)
                it?.run {
                    it.message?.run {
                        asToast(this)
                    }
                }
                it?.run {
                    it.printStackTrace()
                }
            })

    }

}
