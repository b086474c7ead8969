/*
 * Backs the short-video feed screen. Each method calls a moment or user repository with the
 * current user's id and reports the result either through momentVideoLiveData or through a
 * callback passed in by the caller. The only state kept between calls is the paging cursor lastId,
 * which loadShortVideos reads and then rewrites.
 */
package com.quararen.moment.dynamic.page

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity

class MomentVideoVm(application: Application) : BaseViewModel(application, null) {

  val momentVideoLiveData by lazy { MutableLiveData<LastIdModel<MomentVideo>>() }

  /**
   * Paging cursor. It starts at "0" and is replaced by each successful page's last_id, so the next
   * non-zero type load continues from there.
   */
  private var lastId = "0"

  @SuppressLint("CheckResult")
  fun loadShortVideos(type: Int) {
    // Type 0 asks for the first page by sending "0" instead of the cursor. Any other type sends
    // the stored lastId.
    getRepo(MomentReposity::class.java)
        .shortVideo(if (type == 0) "0" else lastId, UserInfoManager.getUserId().toString())
        .subscribe({
      lastId = it.last_id
      momentVideoLiveData.value = it
    }, {
      it.printStackTrace()
      // On failure observers receive null, so they must treat null as a failed load.
      momentVideoLiveData.value = null
    })
  }

  @SuppressLint("CheckResult")
  fun loadSingleShortVideo(authid: String, lifeCircleCall: LifeCircleCall<MomentVideo?>) {
    getRepo(MomentReposity::class.java)
        .singleShortVideo(authid, UserInfoManager.getUserId().toString())
        .subscribe({
      // Only the first entry of the returned list is handed to the caller.
      lifeCircleCall.onNext(it.list[0])
    }, {
      // The caller gets null on error. onFinish runs only when the stream completes, not after an
      // error.
      lifeCircleCall.onNext(null)
      it.printStackTrace()
      it.message?.asToast()
    }, { lifeCircleCall.onFinish() })
  }

  @SuppressLint("CheckResult")
  fun followUser(smallVideoWrap: MomentVideo, call: (MomentVideo) -> Unit) {
    // type is the wanted new state. When the user is not yet followed it is true and the request
    // sends "follow", otherwise it sends "cancel".
    val type = !smallVideoWrap.isIs_follow
    getRepo(UserReposity::class.java)
        .followUser(UserInfoManager.getUserId(), if (type) "follow" else "cancel",
            smallVideoWrap.uid, "")
        .map {
          // A non-OK code becomes an exception, so the error handler shows its message and the
          // success branch is skipped.
          if (CODE_OK != it.code) throw RenovaceException(it.code, it.message)
          it
        }
        .subscribe({
          // The local follow flag flips and the callback runs only when the response data is true.
          if (it.isData) {
            smallVideoWrap.isIs_follow = !smallVideoWrap.isIs_follow
            call.invoke(smallVideoWrap)
          }
        }, {
          it.printStackTrace()
          it.message?.asToast(getApplication())
        })
  }

  @SuppressLint("CheckResult")
  fun likeVideo(smallVideoWrap: MomentVideo, type: Boolean,
      call: (MomentVideo, MomontLike) -> Unit) {
    // type true sends 1 and false sends 2.
    getRepo(UserReposity::class.java)
        .likeVideo(UserInfoManager.getUserId().toString(), if (type) 1 else 2,
            smallVideoWrap.id)
        .subscribe({
          // On success the star flag is toggled and the count moves by one. For example, like_num
          // 5 becomes 6 when type is true and 4 when it is false.
          var num = smallVideoWrap.like_num
          smallVideoWrap.isIs_star = !smallVideoWrap.isIs_star
          if (type) {
            num++
          } else {
            num--
          }
          smallVideoWrap.like_num = num
          call.invoke(smallVideoWrap, it)
        }, {
          it?.message?.asToast()
          it.printStackTrace()

        })
  }

  @SuppressLint("CheckResult")
  fun shareMoment(momentModel: MomentVideo,
      call: LifeCircleCall<MomentShare>) {
    getRepo(MomentReposity::class.java)
        .shareMoment(UserInfoManager.getUserId().toString(), momentModel.id)
        .subscribe({
          call.onNext(it)
        }, {
          it.printStackTrace()
          it.message?.asToast()
        }, {
          // onDestroy runs only on completion. On error the caller gets nothing beyond the toast.
          call.onDestroy()
        })
  }

  @SuppressLint("CheckResult")
  fun shareVideo(
      id: String,call: LifeCircleCall<VideoShare>) {
    getRepo(UserReposity::class.java)
        .shareVideo(UserInfoManager.getUserId().toString(), id)
        .subscribe({
          // There is no completion handler here, so the caller only ever receives onNext.
          call.onNext(it)
        }, {
          it?.message?.asToast()
          it.printStackTrace()
        })
  }

}
