/*
 * Exposes fan-group server data to views as LiveData. Each public method obtains FanGroupReposity
 * through getRepo, subscribes to one request, and writes the success result into its own
 * MutableLiveData for views to observe. Several loaders run only when loadingCallback is non-null,
 * so calls made before it is set do nothing. Most error handlers are empty, so a failed request
 * leaves the matching LiveData unchanged and observers are not notified.
 */
package com.example.module_fangroup

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.meldenix.vm.BaseViewModel
import com.galmeto.base.bean.AllListBean
import com.galmeto.base.bean.ChatRoomBean
import com.galmeto.base.bean.ChatRoomListBean
import com.galmeto.base.bean.FanMemberBean
import com.galmeto.base.bean.FanModelBean
import com.galmeto.base.bean.FinishTask
import com.galmeto.base.bean.GroupGoalBean
import com.galmeto.base.bean.MemberData
import com.galmeto.base.bean.PrivilegeBean
import com.galmeto.base.bean.RealLoveBean
import com.galmeto.base.service.fanggroup.FanGroupReposity

class FanViewModel(application: Application, data: Bundle?):BaseViewModel(application,data){

    /**
     * Each holder is created lazily on first access and then reused, so an observer and the
     * callback that sets it share one instance. Setting value is only valid on the main thread, so
     * the repository streams must deliver there.
     */
    val allFansGroupList: MutableLiveData<ArrayList<AllListBean>> by lazy {MutableLiveData<ArrayList<AllListBean>>()}
    val allFansGroupListError: MutableLiveData<Any> by lazy {MutableLiveData<Any>()}
    val memberDataLiveData:MutableLiveData<AllListBean> by lazy {MutableLiveData<AllListBean>()}
    val homeFansListLiveData:MutableLiveData<FanModelBean> by lazy {MutableLiveData<FanModelBean>()}
    val goOutGroup:MutableLiveData<Any> by lazy {MutableLiveData<Any>()}
    val fanListInChatLiveData:MutableLiveData<List<ChatRoomBean>> by lazy {MutableLiveData<List<ChatRoomBean>>()}
    val fanGroupTaskLiveData:MutableLiveData<List<GroupGoalBean>> by lazy {MutableLiveData<List<GroupGoalBean>>()}
    val finishTaskLiveData:MutableLiveData<FinishTask> by lazy {MutableLiveData<FinishTask>()}
    val fanInformationLiveData:MutableLiveData<RealLoveBean> by lazy {MutableLiveData<RealLoveBean>()}
    val fansGroupPrivilegePageLiveData:MutableLiveData<List<PrivilegeBean>> by lazy {MutableLiveData<List<PrivilegeBean>>()}
    val fansMemberLiveData:MutableLiveData<FanMemberBean> by lazy {MutableLiveData<FanMemberBean>()}
    val signFieldLiveData:MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val bannedToPost:MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * 查询所有粉丝团的数目以及成员的数目
     */
    fun loadAllFansTotalList(page:Int,pageSize: Int) {
        // A null loadingCallback skips the whole request, not just a loading indicator.
        if (loadingCallback != null)
            getRepo(FanGroupReposity::class.java)?.getAllFansTotalList(page,pageSize)
                    ?.subscribe({
                        // One response fills two holders: the full group list, and the caller's
                        // own entry from selfList.
                        allFansGroupList.value=it.allList
                        memberDataLiveData.value=it.selfList
                    }, {
                        // Unit only signals failure, so observers should react to the change and
                        // ignore the value.
                        allFansGroupListError.value=Unit
                    })
    }

    /**
     * 首页的粉丝团轮播的数据
     */
    fun loadHomeFansGroup(uid:String){
        if (loadingCallback != null)
            // uid.toInt() throws NumberFormatException for an empty or non-numeric uid before any
            // request is made.
            getRepo(FanGroupReposity::class.java)?.getHomeFansGroupPage(uid.toInt())
                    ?.subscribe({
                        homeFansListLiveData.value=it
                    }, {
                    })
    }

    /**
     * 退出粉丝团的操作
     */
    fun quitFanGroup(uid:String,auid:String){
        // Unlike the loaders above, this runs whether or not loadingCallback is set.
        getRepo(FanGroupReposity::class.java)?.goOutFanGroup(uid.toInt(),auid.toInt())
                ?.subscribe({
                    // The string "1" is posted whatever the response contains, so only the
                    // notification carries meaning.
                    goOutGroup.value="1"
                }, {
                })
    }

    /**
     * 可以进入聊天室的人员
     */
    fun loadFansGroupManagement(uid: String, auid: String, page: Int, pageSize: Int) {
        if (loadingCallback != null)
            // Only it.list is published, so loading page 2 replaces the page 1 list rather than
            // appending to it.
            getRepo(FanGroupReposity::class.java)?.getFansGroupManagement(uid.toInt(),auid.toInt(),page, pageSize)?.subscribe({
                fanListInChatLiveData.value=it.list
            }, {
            })
    }
    /**
     * 加载粉丝团任务
     */
    fun loadFansGroupTask(uid: String, auid: String) {
        getRepo(FanGroupReposity::class.java)?.getFansGroupTask(uid.toInt(),auid.toInt())?.subscribe({
            fanGroupTaskLiveData.value=it
        }, {
        })
    }

    /**
     * 获取自己在粉丝团的身份信息
     */
    fun loadFansTitleInfo(page:Int,pageSize:Int) {
        getRepo(FanGroupReposity::class.java)?.getFansTitleInfo(page, pageSize)?.subscribe({
            fanInformationLiveData.value=it
        }, {
        })
    }

    /**
     * 完成粉丝团的任务
     */
    fun finishFansGroupTask(uid: Int, auid: Int, taskid: Int) {
        // The ids are already Int here, so no parsing can fail before the call.
        getRepo(FanGroupReposity::class.java)?.finishFansGroupTask(uid, auid, taskid)?.subscribe({
            finishTaskLiveData.value=it
        }, {
        })
    }
    /**
     * 获取粉丝团的特权列表
     */
    fun loadFansGroupPrivilegePage(page:Int,pageSize: Int) {
        getRepo(FanGroupReposity::class.java)?.getFansGroupPrivilegePage(page, pageSize)?.subscribe({
            fansGroupPrivilegePageLiveData.value=it
        }, {
        })
    }
    /**
     *编辑粉丝团
     */
    fun loadFansMembers(page:Int,pageSize: Int,cpi:String, limit:String) {
        // cpi and limit are passed through as strings without being checked.
        getRepo(FanGroupReposity::class.java)?.getFansMember(page,pageSize,cpi,limit)?.subscribe({
            fansMemberLiveData.value=it
        }, {
            // null tells the member list that the request failed
            fansMemberLiveData.value=null
        })
    }
    /**
     * 在粉丝团聊天室禁言
     * uid	操作者id
     * delluid	被禁言的用户的id
     * auid	粉丝团主播id
     * command	操作方式
     */
    fun setFansGroupNoSpeaking(status: Int,uid:Int,delluid:String,auid:Int,command:String){
        // status is never sent to the server. It is echoed into bannedToPost only after the
        // request succeeds, so the UI shows the requested state once the server accepts it.
        getRepo(FanGroupReposity::class.java)?.fansGroupNoSpeaking(uid,delluid,auid,command)?.subscribe({
            bannedToPost.value=status
        }, {

        })
    }

}
