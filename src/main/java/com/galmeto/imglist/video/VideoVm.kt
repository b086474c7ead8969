/*
 * Issues user-repository requests for a video: loading its EnterVideo details, following its
 * author, liking it, fetching share text and reporting it. Each call subscribes directly and keeps
 * no subscription. Success handlers change the given SmallVideoWrap's enterVideo in place and then
 * pass the same wrapper to the callback, while failures print the stack trace and show the message
 * as a toast. Share text is published only through shareLiveData, which VideoShareDialog observes.
 * toggleFollow needs enterVideo set beforehand, for example by enterVideo().
 */
package com.galmeto.imglist.video

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class VideoVm(application: Application) : BaseViewModel(application) {

    @SuppressLint("CheckResult")
    fun enterVideo(smallVideoWrap: SmallVideoWrap, call: (SmallVideoWrap) -> Unit) {
        // Sends the current user id, the author's id and the video id.
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .enterVideo(
                UserInfoManager.getUserId().toString(),
                smallVideoWrap.photoOrVideoBeen?.getUserId() ?: "",
                smallVideoWrap.photoOrVideoBeen?.getVideoId() ?: ""
            ).subscribe({
                // Replaces any earlier details with the response before calling back.
                smallVideoWrap.enterVideo = it
                call(smallVideoWrap)
            }, {
                it.printStackTrace()
                it?.message?.asToast()
            })
    }

    @SuppressLint("CheckResult")
    fun toggleFollow(smallVideoWrap: SmallVideoWrap, call: (SmallVideoWrap) -> Unit) {
        // Any value other than 1 counts as not followed: 0 sends "follow", and 1 sends "cancel".
        // This throws if enterVideo is still null.
        val actIsFollow = smallVideoWrap.enterVideo!!.isFollowed != 1
        getRepo(UserReposity::class.java).followUser(
            UserInfoManager.getUserId(),
            if (actIsFollow) "follow" else "cancel",
            smallVideoWrap.photoOrVideoBeen.getUserId(),""
        )
            .map {
                // A non-OK code is turned into an exception, so it reaches the error handler
                // rather than the success branch.
                if (CODE_OK != it.code) {
                    throw RenovaceException(it.code, it.message)
                }
                it
            }
            .subscribe({
                // The local follow state flips only when the response carries data; otherwise the
                // callback is not called.
                if (it.isData()) {
                    smallVideoWrap.enterVideo!!.isFollowed =
                        if (smallVideoWrap.enterVideo!!.isFollowed == 1) 0 else 1
                    call(smallVideoWrap)
                }
            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })
    }

    @SuppressLint("CheckResult")
    fun toggleLike(smallVideoWrap: SmallVideoWrap, isLiked: Boolean, call: (SmallVideoWrap) -> Unit) {
        // Liking sends 1 and unliking sends 2.
        getRepo(UserReposity::class.java).likeVideo(
            UserInfoManager.getUserId().toString(),
            if (isLiked) 1 else 2,
            smallVideoWrap.photoOrVideoBeen.getVideoId()
        ).subscribe({
            // Example: like_num 5 with isLiked true becomes 6 and isLiked 1; with false it becomes
            // 4. If enterVideo is null, no counts change but the callback still runs.
            var likeCount = smallVideoWrap.enterVideo?.like_num ?: 0
            smallVideoWrap.enterVideo?.isLiked = if (isLiked) 1 else 0
            smallVideoWrap.enterVideo?.like_num = if (isLiked) likeCount + 1 else likeCount - 1
            call(smallVideoWrap)
        }, {
            it?.message?.asToast()
            it.printStackTrace()
        })
    }

    @SuppressLint("CheckResult")
    fun shareVideo(id: String) {
        getRepo(UserReposity::class.java).shareVideo(UserInfoManager.getUserId().toString(), id)
            .subscribe({
                // Pushes the share text to observers such as VideoShareDialog.
                shareLiveData.setValue(it)
            }, {
                it?.message?.asToast()
                it.printStackTrace()
            })
    }

    /**
     * Created on first access, which is either an observer registering or the first share
     * response.
     */
    val shareLiveData: MutableLiveData<VideoShare> by lazy {
        MutableLiveData<VideoShare>()
    }

    @SuppressLint("CheckResult")
    fun reportVideo(photoOrVideoBeen: IsmallVideoPlayAble,reason:String) {
        // The reason string is passed unchanged, together with the fixed type "video" and the
        // video id.
        getRepo(UserReposity::class.java).reportVideo(
            UserInfoManager.getUserId(),
            photoOrVideoBeen.getUserId(),
            reason,"video",photoOrVideoBeen.getVideoId()
        )
            .subscribe({
                "举报成功".asToast(getApplication())
            }, {
                it.message?.asToast(getApplication())
                it.printStackTrace()
            })
    }

}
