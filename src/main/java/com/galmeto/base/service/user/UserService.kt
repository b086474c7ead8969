/*
 * Declares the user-side HTTP calls as a Retrofit interface: Retrofit generates the
 * implementation, form-encodes each @Field parameter into the POST body and wraps the call in an
 * RxJava Observable, which sends nothing until subscribed and sends again on each subscription.
 * Paths starting with q100/ or live/ resolve against the base URL, and the two with a leading
 * slash against its host root. Replies parse into CommonParseModel for one object,
 * CommonListResult for a list, or FollowResponse for follow. Several methods share one endpoint
 * and differ only in the reply type they parse.
 */
package com.galmeto.base.service.user

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.bean.AddressBean
import com.galmeto.base.bean.BlackListModel
import com.galmeto.base.bean.EditInfoBean
import com.galmeto.base.bean.EnterVideo
import com.galmeto.base.bean.FamilyBean
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.HttpTsBean
import com.galmeto.base.bean.JoinFamilyModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.bean.MiddleButtonConfigBean
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.OnlineBean
import com.galmeto.base.bean.OnlineListBean
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.SmsResult
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * User calls (UserReposity). A user id travels as "uid"; the session token goes in the request
 * header (AppHttpConfig).
 */
interface UserService {
    /**
     * The body carries type alone, with no uid, and the reply parses into a single
     * OrganizeUserTypeBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getOrganizeUserType")
    @AutoApi
    fun getOrganizeUserType(
        @Field("type") type: Int
    ): Observable<CommonParseModel<OrganizeUserTypeBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q100/middleButtonConfig")
    @AutoApi
    fun middleButtonConfig(): Observable<CommonParseModel<MiddleButtonConfigBean>>

    /**
     * The Kotlin name userId is what goes out as the uid form field, and the Int is written as its
     * decimal text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getUserInfo")
    @AutoApi
    fun getUserInfo(
        @Field("uid") userId: Int
    ): Observable<CommonParseModel<UserInfo>>

    /**
     * The parameter named flag is sent as uid and peerId as a string; the reply wraps its model in
     * UinfoModelWrap, not in UinfoModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getUinfo")
    @AutoApi
    fun getUinfo(
        @Field("peerId") peerId: String,
        @Field("uid") flag: Int
    ): Observable<CommonParseModel<UinfoModelWrap>>

    /**
     * It sends the same two fields as getUinfo plus auid, where peerId and auid are strings and
     * uid is an Int; the reply is a bare UinfoModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getRoomUserInfo")
    @AutoApi
    fun getRoomUserInfo(
        @Field("peerId") peerId: String,
        @Field("uid") flag: Int,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<UinfoModel>>

    /**
     * Paging is by the page number, while uid, type, room_type and mid go out as whatever strings
     * are passed, with an empty one still sent as an empty field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getFansRankList")
    @AutoApi
    fun getFansRankList(
        @Field("uid") uid: String,
        @Field("type") type: String,
        @Field("page") page: Int,
        @Field("room_type") room_type: String,
        @Field("mid") mid: String
    ): Observable<CommonListResult<GuardianModel>>

    /**
     * Here uid is a String, where getUserInfo takes an Int, and both reach the server as form
     * text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getUserLevel")
    @AutoApi
    fun getUserLevel(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<UserLevelModel>>

    /**
     * It reads a list of ManagerModel from its own path, apart from the groupadmin and
     * managerGroup calls that parse the same type.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getManager")
    @AutoApi
    fun getManager(
        @Field("uid") uid: String
    ): Observable<CommonListResult<ManagerModel>>

    /**
     * This is one of four methods on q100/groupadmin with the same four fields, so what the server
     * does rests on the mode and managerType values; this one parses the reply as a list.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/groupadmin")
    @AutoApi
    fun getGroupadminList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("mode") mode: Int,
        @Field("managerType") managerType: String
    ): Observable<CommonListResult<ManagerModel>>

    /**
     * It has the same path, fields and reply type as getGroupadminList, so the two calls differ
     * only in the values passed in.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/groupadmin")
    @AutoApi
    fun searchGroupadminList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("mode") mode: Int,
        @Field("managerType") managerType: String
    ): Observable<CommonListResult<ManagerModel>>

    /**
     * The request shape is the same again, but the reply payload is left as Any, so only the
     * CommonParseModel envelope is of use to the caller.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/groupadmin")
    @AutoApi
    fun delGroupadmin(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("mode") mode: Int,
        @Field("managerType") managerType: String
    ): Observable<CommonParseModel<Any>>

    /**
     * The request shape is the same, but the reply parses as a single ManagerModel rather than a
     * list.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/groupadmin")
    @AutoApi
    fun addGroupadmin(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("mode") mode: Int,
        @Field("managerType") managerType: String
    ): Observable<CommonParseModel<ManagerModel>>

    /**
     * This is the first of three methods on q100/managerGroup with six identical fields;
     * commandType and dellUid are non-null, so they go along with every call, and an empty string
     * still goes out as an empty field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/managerGroup")
    @AutoApi
    fun getManagerGroupList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("mode") mode: Int,
        @Field("commandType") commandType: String,
        @Field("dellUid") dellUid: String,
        @Field("managerType") managerType: String
    ): Observable<CommonListResult<ManagerModel>>

    /**
     * It sends the same six fields as getManagerGroupList, but the reply is read as one
     * ManagerModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/managerGroup")
    @AutoApi
    fun delManagerGroupList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("mode") mode: Int,
        @Field("commandType") commandType: String,
        @Field("dellUid") dellUid: String,
        @Field("managerType") managerType: String
    ): Observable<CommonParseModel<ManagerModel>>

    /**
     * It is identical to getManagerGroupList in path, fields and list reply, so only the arguments
     * tell them apart.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/managerGroup")
    @AutoApi
    fun searchManagerGroupList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("mode") mode: Int,
        @Field("commandType") commandType: String,
        @Field("dellUid") dellUid: String,
        @Field("managerType") managerType: String
    ): Observable<CommonListResult<ManagerModel>>

    /**
     * It sends uid alone and parses one AchievementModel, the same shape getMyWallet has below.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getAchievement")
    @AutoApi
    fun getAchievement(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<AchievementModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getMyWallet")
    @AutoApi
    fun getMyWallet(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<MyWalletModel>>

    /**
     * medals is a single form field, so whatever set of medals is meant has to fit in one string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getWearMedals")
    @AutoApi
    fun getWearMedals(
        @Field("uid") uid: String,
        @Field("medals") medals: String
    ): Observable<CommonParseModel<Any>>

    /**
     * This is the only method here whose reply is not wrapped in CommonParseModel or
     * CommonListResult, and the Int parameter named mode is what goes out as uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/follow")
    @AutoApi
    fun followUser(
        @Field("uid") mode: Int,
        @Field("type") type: String,
        @Field("followuid") followuid: String,
        @Field("rename") rename: String
    ): Observable<FollowResponse>

    /**
     * Unlike in followUser, mode here is its own field next to uid, and the reply is one
     * UserHomePageModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/userHomePage")
    @AutoApi
    fun userHomePage(
        @Field("uid") userId: Int,
        @Field("mode") mode: Int
    ): Observable<CommonParseModel<UserHomePageModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getMultInfo")
    @AutoApi
    fun getMultInfo(
        @Field("uid") userId: Int
    ): Observable<CommonParseModel<EditInfoBean>>

    /**
     * It returns a list of FamilyBean with no paging field, so every call asks for the whole list.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/familyAnchorList")
    @AutoApi
    fun familyAnchorList(
        @Field("uid") userId: Int
    ): Observable<CommonListResult<FamilyBean>>

    /**
     * The token here is a form field in the body, separate from anything sent in headers.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/uidBindWeiXin")
    @AutoApi
    fun uidBindWeiXin(
        @Field("uid") userId: Int,
        @Field("token") token: String
    ): Observable<CommonParseModel<Any>>

    /**
     * Both passwords go into the form body as the caller passes them, URL-encoded by Retrofit.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/modifyPwd")
    @AutoApi
    fun modifyPwd(
        @Field("uid") uid: String,
        @Field("oldpassword") oldpassword: String,
        @Field("newpassword") newpassword: String
    ): Observable<CommonParseModel<Any>>

    /**
     * It carries no uid: the account is named by cellphone, with code and cid sent beside the new
     * password.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/lostPasswd")
    @AutoApi
    fun lostPasswd(
        @Field("cellphone") cellphone: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("cid") cid: String
    ): Observable<CommonParseModel<Any>>

    /**
     * This is the only call here whose reply parses into SmsResult, and type is passed through as
     * a string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/sendSms")
    @AutoApi
    fun sendSms(
        @Field("cellphone") cellphone: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<SmsResult>>

    /**
     * bindMobilePhone and cancelBindPhone send the same four fields to different live/ paths.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/bindMobilePhone")
    @AutoApi
    fun bindMobilePhone(
        @Field("uid") userId: Int,
        @Field("cellphone") cellphone: String,
        @Field("code") code: String,
        @Field("cid") cid: String
    ): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/cancelBindPhone")
    @AutoApi
    fun cancelBindPhone(
        @Field("uid") userId: Int,
        @Field("cellphone") cellphone: String,
        @Field("code") code: String,
        @Field("cid") cid: String
    ): Observable<CommonParseModel<Any>>

    /**
     * contact and content are free text sent form-encoded, and an empty contact still goes out as
     * an empty field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/postFeedBack")
    @AutoApi
    fun postFeedBack(
        @Field("uid") userId: Int,
        @Field("contact") contact: String,
        @Field("content") content: String
    ): Observable<CommonParseModel<Any>>

    /**
     * The reply parses into SignList, while signin below posts the same single uid field to
     * q100/signin and leaves its payload untyped.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/signinLog")
    @AutoApi
    fun signinLog(
        @Field("uid") userId: Int
    ): Observable<CommonParseModel<SignList>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/signin")
    @AutoApi
    fun signin(
        @Field("uid") userId: Int
    ): Observable<CommonParseModel<Any>>

    /**
     * It parses one LiveModel, not a list, for the uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/fineQualityAnchor")
    @AutoApi
    fun fineQualityAnchor(
        @Field("uid") userId: Int
    ): Observable<CommonParseModel<LiveModel>>

    /**
     * authType is the only Int besides uid, while name, cardId and cellphone go out as strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/identityAuth")
    @AutoApi
    fun identityAuth(
        @Field("uid") userId: Int,
        @Field("name") name: String,
        @Field("cardId") cardId: String,
        @Field("cellphone") cellphone: String,
        @Field("authType") authType: Int
    ): Observable<CommonParseModel<Any>>

    /**
     * The same path takes every option value, so what happens rests on option and command as the
     * server reads them.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/optionBlackList")
    @AutoApi
    fun optionBlackList(
        @Field("uid") userId: Int,
        @Field("option") option: Int,
        @Field("command") command: String
    ): Observable<CommonParseModel<Any>>

    /**
     * targetId is an Int here, while reportVideo names its target by the string ruid; is_anchor
     * goes as a string in both.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/reportUser")
    @AutoApi
    fun reportUser(
        @Field("uid") userId: Int,
        @Field("targetId") targetId: Int,
        @Field("reason") reason: String,
        @Field("is_anchor") is_anchor: String
    ): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/reportVideo")
    @AutoApi
    fun reportVideo(
        @Field("uid") userId: Int,
        @Field("ruid") ruid: String,
        @Field("reason") reason: String,
        @Field("type") type: String,
        @Field("video_id") video_id: String,
        @Field("is_anchor") is_anchor: String
    ): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/joinfamily")
    @AutoApi
    fun joinfamily(
        @Field("uid") userId: Int,
        @Field("code") code: String
    ): Observable<CommonParseModel<JoinFamilyModel>>

    /**
     * Both page and lastId are sent on every call, since neither is nullable.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getBlacklist")
    @AutoApi
    fun getBlacklist(
        @Field("uid") userId: Int,
        @Field("page") page: Int,
        @Field("lastId") lastId: Long
    ): Observable<CommonParseModel<BlackListModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getVipHonor")
    @AutoApi
    fun getVipHonor(
        @Field("uid") userId: Int
    ): Observable<CommonParseModel<ViphonorModel>>

    /**
     * All five profile strings go out on every call and none can be left off, so a field that has
     * not changed is still sent with whatever value is passed.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/updateUserInfo")
    @AutoApi
    fun updateUserInfo(
        @Field("uid") userId: Int,
        @Field("nickname") nickname: String,
        @Field("age") age: String,
        @Field("sign") sign: String,
        @Field("sex") sex: String,
        @Field("constellation") constellation: String
    ): Observable<CommonParseModel<Any>>

    /**
     * The reply payload is untyped, and type and posi are strings passed through as given.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/liveListStatistics")
    @AutoApi
    fun liveListStatistics(
        @Field("uid") userId: Int,
        @Field("type") type: String,
        @Field("posi") posi: String
    ): Observable<CommonParseModel<Any>>

    /**
     * It has no fields, hence a GET rather than a form POST, as with middleButtonConfig.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q100/getTSData")
    @AutoApi
    fun getTSData(): Observable<CommonParseModel<HttpTsBean>>

    /**
     * Paging is by page and limit, both Ints, and type goes as a string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/listUserPhotoVideo")
    @AutoApi
    fun listUserPhotoVideo(
        @Field("uid") userId: Int,
        @Field("page") page: Int,
        @Field("type") type: String,
        @Field("limit") limit: Int
    ): Observable<CommonListResult<PhotoOrVideoBeen>>

    /**
     * pass_list and on_list are single string fields, so any list they stand for has to be packed
     * into one string before the call.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/delUserVideoPhoto")
    @AutoApi
    fun delUserVideoPhoto(
        @Field("uid") userId: Int,
        @Field("pass_list") pass_list: String,
        @Field("on_list") on_list: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/enterVideo")
    @AutoApi
    fun enterVideo(
        @Field("uid") uid: String,
        @Field("targetUid") targetUid: String,
        @Field("id") id: String
    ): Observable<CommonParseModel<EnterVideo>>

    /**
     * status is an Int sent next to the string id, and the reply parses into MomontLike.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/likeVideo")
    @AutoApi
    fun likeVideo(
        @Field("uid") uid: String,
        @Field("status") status: Int,
        @Field("id") id: String
    ): Observable<CommonParseModel<MomontLike>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/shareVideo")
    @AutoApi
    fun shareVideo(
        @Field("uid") uid: String,
        @Field("id") id: String
    ): Observable<CommonParseModel<VideoShare>>

    /**
     * It returns a list of TopicBean with no paging field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/topicList")
    @AutoApi
    fun topicList(
        @Field("uid") uid: String
    ): Observable<CommonListResult<TopicBean>>

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * the base URL has, and the parameter named flag goes out as mine_type.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/pubMoment")
    @AutoApi
    fun pubMoment(
        @Field("uid") uid: String,
        @Field("content") content: String,
        @Field("topic_id") topic_id: String,
        @Field("topic_name") topic_name: String,
        @Field("address") address: String,
        @Field("mine_type") flag: Int
    ): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getAddress")
    @AutoApi
    fun getAddress(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<AddressBean>>

    /**
     * Its leading slash also roots this path at the host; auid and uid are both strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/help10/removeAttributUser")
    @AutoApi
    fun removeAttributUser(
        @Field("auid") auid: String,
        @Field("uid") uid: String
    ): Observable<CommonParseModel<Any>>

    /**
     * Paging is by page, and keywords is sent as a string even when it is empty.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/onlineRemindList")
    @AutoApi
    fun onlineRemindList(
        @Field("uid") uid: String,
        @Field("page") page: Int,
        @Field("keywords") keywords: String
    ): Observable<CommonListResult<OnlineBean>>

    /**
     * The reply payload is untyped, and type is the only field besides uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/dealOnlineRemindUser")
    @AutoApi
    fun dealOnlineRemindUser(
        @Field("uid") uid: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<Any>>

    /**
     * uid is an Int here while the other two online-remind calls take a String, and the reply is
     * one OnlineListBean, not a list.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/onlineRemindLogList")
    @AutoApi
    fun onlineRemindLogList(
        @Field("uid") userId: Int,
        @Field("posi") posi: String
    ): Observable<CommonParseModel<OnlineListBean>>
}
