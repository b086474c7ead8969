/*
 * Loads a user's fan list and concern list and sends follow requests. List loads report back
 * through the one listener set by setListener, while follow results are posted to two LiveData
 * fields for an observer. Because every listener call is null-safe, a list that loads before
 * setListener is called is simply dropped. Follow failures, including responses whose code is not
 * CODE_OK, end in a toast rather than a LiveData update.
 */
package com.galmeto.moudule.user.fanslistfollow

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.fansfollowlist.FansFollowListReposity
import com.galmeto.base.service.user.UserReposity

class FansListFollowViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {


    val yaMedalsLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }


    /**
     * Stays null until setListener is called.
     */
    private var listener: FansListFollowViewModel.FollowFansListner? =
        null

    val followLiveData: MutableLiveData<FollowWrap> by lazy {
        MutableLiveData<FollowWrap>()
    }

    fun setListener(listner: FollowFansListner) {
        listener = listner

    }

    fun loadFansList(touid: Int, page: Int) {
        // The current user's id from UserInfoManager is sent with touid. Before the result is
        // handed on, each item's isFollow value is copied into is_concern.
        getRepo(FansFollowListReposity::class.java).getFansList(touid, UserInfoManager.getUserId(), page).subscribe({
            //根据isFollow 的字段更新is_concern
            it.data?.forEach { model ->
                model.is_concern = model.isFollow
            }
            listener?.onLoadSuccess(it.npi,it.data)
        }, {
            listener?.onLoadError()
        })
    }


    /**
     * Unlike loadFansList, the items in this list are passed on unchanged.
     */
    fun loadMyConcernList(touid: Int, page: Int) {
        getRepo(FansFollowListReposity::class.java).getMyConcernList(touid, UserInfoManager.getUserId(), page).subscribe({
            listener?.onLoadSuccess(it.npi,it.data)
        }, {
            listener?.onLoadError()
        })
    }

    @SuppressLint("CheckResult")
    fun followUser(cpncernModel: CpncernModel, type: String) {
        getRepo(UserReposity::class.java).followUser(
            UserInfoManager.getUserId(), type,
            cpncernModel.uid, ""
        ).map {
            // A response with a non-OK code is turned into a RenovaceException so that it goes to
            // the error consumer below, which toasts its message.
            if (CODE_OK != it.code) {
                throw RenovaceException(it.code,it.message)
            }
            return@map it
        }.subscribe({
            // The two flags are checked separately, so one response can update both LiveData
            // fields.
            if(it.isYaMedals){
                yaMedalsLiveData.value=Unit
            }
            if(it.isData){
                followLiveData.value = FollowWrap(
                    cpncernModel,
                    type == type
                )
            }
        }, {
            it.printStackTrace()
            // A toast appears only when the message is non-empty. Otherwise the error is only
            // printed.
            if (!TextUtils.isEmpty(it.message)) {
                Toast.makeText(getApplication<Application>(), it.message!!, Toast.LENGTH_SHORT).show()
            }
        })


    }


    class FollowWrap(public val cpncernModel: CpncernModel, public val sameType: Boolean)

    interface FollowFansListner {
        fun onLoadSuccess(npi:Int,result: List<CpncernModel>)
        fun onLoadError()
    }
}
