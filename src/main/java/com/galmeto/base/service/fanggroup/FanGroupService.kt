/*
 * Declares the Retrofit endpoints that FanGroupReposity wraps, one per method, and each is a
 * form-encoded POST whose annotated parameters become form fields. Every method carries
 * RenovaceThread with ThreadStrategy.MAIN and the default AutoApi. Each returns an Observable of a
 * CommonParseModel envelope, except getFansGroupTask and getFansGroupPrivilegePage, which return
 * CommonListResult. The repository unwraps these with filterHttpCode or listFilterHttpCode to
 * match, so changing a return envelope here means changing the filter used there.
 */
package com.galmeto.base.service.fanggroup

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ChatRoomListBean
import com.galmeto.base.bean.FanMemberBean
import com.galmeto.base.bean.FanModelBean
import com.galmeto.base.bean.FanNameManager
import com.galmeto.base.bean.FinishTask
import com.galmeto.base.bean.GroupGoalBean
import com.galmeto.base.bean.MemberData
import com.galmeto.base.bean.PrivilegeBean
import com.galmeto.base.bean.RealLoveBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * No path starts with a slash, so all paths resolve under the base URL's path. Paths are sent
 * exactly as written, including the capitalised Fansgroup prefix on fansRankList, fansMember and
 * fansGroupNoSpeaking, so changing their case changes the requested URL. Int and String parameters
 * alike are written as text in the body. For example, getFansGroupManagement with uid 1, auid 2,
 * cpi 0 and limit 20 sends uid=1&auid=2&cpi=0&limit=20.
 */
interface FanGroupService {
    /*************************************************************************粉丝团**********************************************************/
    /**
     * 申请名字
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("fansgroup/updateFansName")
    @FormUrlEncoded
    @AutoApi
    fun updateFansName(@Field("uid") uid: Int, @Field("fansName") fansName: String): Observable<CommonParseModel<Any>>

    /**
     * 名称管理
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("fansgroup/fansNameManagement")
    @FormUrlEncoded
    @AutoApi
    fun getFansNameManagement(@Field("uid") uid: Int): Observable<CommonParseModel<FanNameManager>>

    /**
     * 自己在团信息
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("fansgroup/fansTitleInfo")
    @FormUrlEncoded
    @AutoApi
    fun getFansTitleInfo(@Field("uid") uid: Int, @Field("auid") auid: Int): Observable<CommonParseModel<RealLoveBean>>

    /**
     * 排行榜
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("Fansgroup/fansRankList")
    @FormUrlEncoded
    @AutoApi
    fun getAllFansTotalList(@Field("uid") uid: Int, @Field("isTotal") isTotal: Int): Observable<CommonParseModel<MemberData>>

    /**
     * 首页粉丝团
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("fansgroup/anchorFansGroupPage")
    @FormUrlEncoded
    @AutoApi
    fun getHomeFansGroupPage(@Field("uid") uid: Int): Observable<CommonParseModel<FanModelBean>>


    /**
     * 退出粉丝团
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("fansgroup/leaveFansGroup")
    @FormUrlEncoded
    @AutoApi
    fun goOutFanGroup(@Field("uid") uid: Int, @Field("auid") auid: Int): Observable<CommonParseModel<Any>>


    /**
     * 粉丝团管理
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("fansgroup/fansGroupManagement")
    @FormUrlEncoded
    @AutoApi
    fun getFansGroupManagement(@Field("uid") uid: Int, @Field("auid") auid: Int, @Field("cpi") cpi: Int, @Field("limit") limit: Int): Observable<CommonParseModel<ChatRoomListBean>>


    /**
     * 粉丝团任务
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("fansgroup/fansGroupTask")
    @FormUrlEncoded
    @AutoApi
    fun getFansGroupTask(@Field("uid") uid: Int, @Field("auid") auid: Int): Observable<CommonListResult<GroupGoalBean>>


    /**
     * 完成任务
     */

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("fansgroup/finishFansGroupTask")
    @FormUrlEncoded
    @AutoApi
    fun finishFansGroupTask(@Field("uid") uid: Int, @Field("auid") auid: Int, @Field("taskid") taskid: Int): Observable<CommonParseModel<FinishTask>>


    /**
     * 粉丝特权页
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("fansgroup/fansGroupPrivilegePage")
    @FormUrlEncoded
    @AutoApi
    fun getFansGroupPrivilegePage(@Field("uid") uid: Int, @Field("auid") auid: Int): Observable<CommonListResult<PrivilegeBean>>

    /**
     * 粉丝团成员
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("Fansgroup/fansMember")
    @FormUrlEncoded
    @AutoApi
    fun getFansMember(@Field("uid") uid: Int, @Field("auid") auid: Int, @Field("cpi") cpi: String, @Field("limit") limit: String): Observable<CommonParseModel<FanMemberBean>>

    /**
     * 禁言
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("Fansgroup/fansGroupNoSpeaking")
    @FormUrlEncoded
    @AutoApi
    fun fansGroupNoSpeaking(@Field("uid") uid: Int, @Field("delluid") delluid: String, @Field("auid") auid: Int, @Field("command") command: String): Observable<CommonParseModel<Any>>

}
