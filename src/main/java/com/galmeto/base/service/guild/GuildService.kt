/*
 * Declares the guild (organize) and fan-group HTTP API as a Retrofit interface. Every method is a
 * form-encoded POST whose @Field values become the form keys, and each returns an RxJava
 * Observable of the parsed reply: CommonParseModel for one object or CommonListResult for a list.
 * Callers get an implementation from Retrofit and subscribe to send each request. The interface
 * holds no state, so nothing here fixes an order of calls. organize_id is an Int in delOrgMember
 * and addOrgAdmin and a String elsewhere; either way it reaches the server as form text. Every
 * method carries RenovaceThread(ThreadStrategy.MAIN) and AutoApi.
 */
package com.galmeto.base.service.guild

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.bean.ChatInforMationBean
import com.galmeto.base.bean.GuildDetailsModel
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.bean.GuildMemberModel
import com.galmeto.base.bean.InviteModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GuildService {
    /**
     * 创建公会
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/editOrganizeDatum")
    @AutoApi
    fun editOrganizeDatum(@Field("uid") uid: Int, @Field("name") guildName: String, @Field("cover") guildCover: String, @Field("statement") guildStatement: String): Observable<CommonParseModel<CreateGuildModel>>

    /**
     * 公会列表
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/organizeList")
    @AutoApi
    fun organizeList(@Field("uid") uid: Int, @Field("search") search: String): Observable<CommonListResult<GuildListModel>>

    /**
     *  我的粉丝团
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fansgroup/fansGroupChatRoom")
    @AutoApi
    fun fansSendMessage(@Field("uid") uid: Int, @Field("auid") auid: Int): Observable<CommonParseModel<ChatInforMationBean>>

    /**
     * 公会信息
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/getOrganizeInfo")
    @AutoApi
    fun getOrganizeInfo(@Field("uid") uid: Int, @Field("organize_id") organize_id: String): Observable<CommonParseModel<GuildInfoModel>>

    /**
     * 公会申请
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/organizeApply")
    @AutoApi
    fun organizeApply(@Field("uid") uid: Int, @Field("organize_id") organizeId: String): Observable<CommonParseModel<Any>>

    /**
     * 获取禁言信息
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/checkIsForbidden")
    @AutoApi
    fun checkIsForbidden(@Field("uid") uid: String): Observable<CommonParseModel<BannedTalkBean>>

    /**
     * 解除禁言
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/unForbiddenTalkInit")
    @AutoApi
    fun unforbiddenTalk(@Field("handler") uid: Int, @Field("id") bannedId: String): Observable<CommonParseModel<Any>>

    /**
     * 申请列表
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/organizeApplyList")
    @AutoApi
    fun getApplyList(@Field("uid", encoded = true) uid: Int): Observable<CommonListResult<ApplyMemberModel>>

    /**
     * 同意公会申请/公会邀请
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/organizeApplyOperate")
    @AutoApi
    fun dealGuildApply(@Field("uid", encoded = true) applyUid: Int, @Field("organize_id", encoded = true) organize_id: String, @Field("invited_log_id", encoded = true) invited_log_id: String, @Field("form", encoded = true) form: String, @Field("isAgent", encoded = true) isAgent: Int): Observable<CommonParseModel<Any>>

    /**
     * 我的公会
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/myOrganizeInfo")
    @AutoApi
    fun myOrganizeInfo(@Field("uid") uid: Int): Observable<CommonParseModel<GuildDetailsModel>>


    /**
     * 会长设置—去除成员-有权限的人去掉权限
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/delOrgMember")
    @AutoApi
    fun delOrgMember(@Field("organize_id") organize_id: Int, @Field("handler") handler: Int, @Field("admin") admin: String): Observable<CommonParseModel<Any>>

    /**
     * 会长设置—增加成员-无权限的人加上权限
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/addOrgAdmin")
    @AutoApi
    fun addOrgAdmin(@Field("organize_id") organize_id: Int, @Field("admins") admins: String): Observable<CommonParseModel<Any>>

    /**
     * 解散公会
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/destroy_organize")
    @AutoApi
    fun destroyOrganize(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    /**
     * 公会成员列表
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/organizeMemberList")
    @AutoApi
    fun organizeMemberList(@Field("uid") uid: Int, @Field("search") searchId: String, @Field("is_new") is_new: String): Observable<CommonParseModel<GuildMemberListModel>>

    /**
     * 搜索公会成员列表
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/organizeMemberList")
    @AutoApi
    fun searchMemberList(@Field("uid") uid: Int, @Field("search") searchId: String, @Field("is_new") is_new: String): Observable<CommonParseModel<MutableList<GuildMemberListModel.MemeberBean>>>

    /**
     * 成员信息
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/organizeMemberDetails")
    @AutoApi
    fun organizeMemberDetails(@Field("uid") memberId: String): Observable<CommonParseModel<GuildMemberModel>>

    /**
     * 主播升级为公会会长申请
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/upgradeOrganize")
    @AutoApi
    fun upgradeOrganize(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    /**
     * 查询被邀请和申请加入的公会记录的审核状态
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/getApplyLogStatus")
    @AutoApi
    fun getGuildApplyStatus(@Field("uid") uid: Int, @Field("log_id") log_id: String): Observable<CommonParseModel<Map<String, String>>>

    /**
     * 成员或者主播离开公会/被踢
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/leaveOrganizeMember")
    @AutoApi
    fun leaveOrganizeMember(@Field("organize_id") organize_id: String, @Field("uid") leave_id: String, @Field("out_form") out_form: String): Observable<CommonParseModel<Any>>

    /**
     * 公会邀请功能
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/inviteOrganize")
    @AutoApi
    fun inviteOrganize(@Field("uid") uid: Int, @Field("invited_uid") invited_uid: Int): Observable<CommonParseModel<InviteModel>>

    /**
     * 邀请处理/被邀请处理
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/inviteUserOperate")
    @AutoApi
    fun inviteUserOperate(@Field("log_id", encoded = true) log_id: String, @Field("isAgent", encoded = true) isAgent: Int): Observable<CommonParseModel<Any>>
}
