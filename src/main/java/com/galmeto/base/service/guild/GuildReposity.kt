/*
 * Exposes the guild server calls as observables: each method puts one call on apiService, which it
 * gets from the BaseReposity<GuildService> base, inside filterHttpCode or listFilterHttpCode. It
 * then passes that as a lambda to a new SimpleDataSource and returns its asObservable(). Because
 * the call sits inside a lambda, building the data source does not send the request by itself;
 * SimpleDataSource decides when it runs. The class declares no fields, so the methods share no
 * state, can be called in any order, and each call builds a new source.
 */
package com.galmeto.base.service.guild

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import io.reactivex.Observable

/**
 * 公会功能相关请求
 */
class GuildReposity : BaseReposity<GuildService>() {

    /**
     * Besides organizeList, this is the only method here that goes through listFilterHttpCode
     * instead of filterHttpCode.
     */
    fun getApplyList(id: Int) = SimpleDataSource(
        apiServiceCall = { listFilterHttpCode(apiService.getApplyList(id)) }
    ).asObservable()

    /**
     * All five arguments are passed to the service unchanged and in the same order. No type
     * argument is given, so Kotlin infers the element type from what filterHttpCode returns for
     * this call.
     */
    fun dealGuildApply(id: Int, organizeId: String, invitedLogId: String, form: String, status: Int) =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(
                apiService.dealGuildApply(id, organizeId, invitedLogId, form, status)
            )
        }).asObservable()

    /**
     * Nothing here checks or maps the value of type; logId and type are passed on as they are.
     */
    fun inviteUserOperate(logId: String, type: Int) =
        SimpleDataSource(
            apiServiceCall = { filterHttpCode(apiService.inviteUserOperate(logId, type)) }
        )
            .asObservable()

    /**
     * The explicit InviteModel type argument sets the element type instead of leaving it to
     * inference.
     */
    fun inviteOrganize(id: Int, type: Int) =
        SimpleDataSource<InviteModel>(apiServiceCall = { filterHttpCode(apiService.inviteOrganize(id, type)) }).asObservable()


    //搜索公会
    fun organizeList(id: Int, search: String) =
        SimpleDataSource<List<GuildListModel>>(apiServiceCall = {
            listFilterHttpCode(
                apiService.organizeList(
                    id,
                    search
                )
            )
        }).asObservable()

    /**
     * Passes id and organizeId straight to organizeApply with no local checks.
     */
    fun organizeApply(id: Int, organizeId: String) =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(
                apiService.organizeApply(id, organizeId)
            )
        }).asObservable()

    //编辑公会资料
    fun editOrganizeDatum(id: Int, guildName: String, guildCover: String, guildStatement: String) =
        SimpleDataSource<CreateGuildModel>(
            apiServiceCall = {
                filterHttpCode(
                    apiService.editOrganizeDatum(
                        id,
                        guildName,
                        guildCover,
                        guildStatement
                    )
                )
            })
            .asObservable()

    /**
     * The element type is fixed to GuildDetailsModel by the explicit type argument.
     */
    fun myOrganizeInfo(id: Int) =
        SimpleDataSource<GuildDetailsModel>(apiServiceCall = { filterHttpCode(apiService.myOrganizeInfo(id)) }).asObservable()


    /**
     * Takes only the id, and nothing here asks for confirmation before the request is built.
     */
    fun destroyOrganize(id: Int) = SimpleDataSource(apiServiceCall = { filterHttpCode(apiService.destroyOrganize(id)) }).asObservable()

    /**
     * Unlike most methods here, it identifies the organization by the String organizeId rather
     * than an Int id.
     */
    fun leaveOrganizeMember(organizeId: String, leaveId: String, outForm: String) =
        SimpleDataSource(
            apiServiceCall = {
                filterHttpCode(
                    apiService.leaveOrganizeMember(
                        organizeId,
                        leaveId,
                        outForm
                    )
                )
            }
        ).asObservable()

    fun upgradeOrganize(id: Int) = SimpleDataSource(apiServiceCall = { filterHttpCode(apiService.upgradeOrganize(id)) }).asObservable()

    /**
     * Looks up one member by memberId alone, with no Int id alongside it.
     */
    fun organizeMemberDetails(memberId: String) =
        SimpleDataSource<GuildMemberModel>(
            apiServiceCall = { filterHttpCode(apiService.organizeMemberDetails(memberId)) }).asObservable()

    /**
     * uid is a String here, while most other methods take an Int id.
     */
    fun checkIsForbidden(uid: String) =
        SimpleDataSource<BannedTalkBean>(apiServiceCall = { filterHttpCode(apiService.checkIsForbidden(uid)) }).asObservable()

    fun unforbiddenTalk(id: Int, bannedId: String) =
        SimpleDataSource(apiServiceCall = { filterHttpCode(apiService.unforbiddenTalk(id, bannedId)) }).asObservable()

    /**
     * Takes the same three arguments as searchMemberList. This one yields the whole
     * GuildMemberListModel, while searchMemberList yields only a list of its nested MemeberBean
     * entries.
     */
    fun organizeMemberList(id: Int, searchId: String, isNew: String) =
        SimpleDataSource<GuildMemberListModel>(
            apiServiceCall = {
                filterHttpCode(
                    apiService.organizeMemberList(
                        id,
                        searchId,
                        isNew
                    )
                )
            }
        ).asObservable()
    fun searchMemberList(id: Int, searchId: String, isNew: String) =
        SimpleDataSource<List<GuildMemberListModel.MemeberBean>>(apiServiceCall = {
            filterHttpCode(
                apiService.searchMemberList(
                    id,
                    searchId,
                    isNew
                )
            )
        }).asObservable()
    /**
     * admins is a single String, so the caller must encode any set of several admins into it.
     */
    fun addOrgAdmin(id: Int, admins: String) =
        SimpleDataSource(
            apiServiceCall = { filterHttpCode(apiService.addOrgAdmin(id, admins)) }
        )
            .asObservable()

    /**
     * memberId is an Int here, whereas organizeMemberDetails takes its memberId as a String.
     */
    fun delOrgMember(id: Int, memberId: Int, admin: String) =
        SimpleDataSource(
            apiServiceCall = {
                filterHttpCode(apiService.delOrgMember(id, memberId, admin))
            }
        ).asObservable()

    /**
     * The result is a plain Map<String, String>, so callers read fields by key instead of through
     * a model class.
     */
    fun getGuildApplyStatus(id: Int, logId: String) =
        SimpleDataSource<Map<String, String>>(
            apiServiceCall = {
                filterHttpCode(apiService.getGuildApplyStatus(id, logId))
            }
        ).asObservable()


    /**
     * Passes the block as a trailing lambda instead of naming apiServiceCall. In Kotlin, a
     * trailing lambda fills the last parameter of the SimpleDataSource constructor.
     */
    fun getOrganizeInfo(id: Int,organizeId:String) = SimpleDataSource<GuildInfoModel> {
        filterHttpCode(apiService.getOrganizeInfo(id, organizeId))
    }.asObservable()

    /**
     * Uses the same trailing-lambda form as getOrganizeInfo, with ChatInforMationBean given
     * explicitly as the element type.
     */
    fun fansSendMessage(id: Int, type: Int) =
        SimpleDataSource<ChatInforMationBean> { filterHttpCode(apiService.fansSendMessage(id, type)) }.asObservable()
}
