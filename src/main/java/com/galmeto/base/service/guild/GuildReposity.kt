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
     * Each call builds a new data source. The apiService request sits inside the lambda, so it is
     * issued only when that lambda runs, not when this method is called. List endpoints go through
     * listFilterHttpCode, single objects through filterHttpCode.
     */
    fun getApplyList(id: Int) = SimpleDataSource(
        dataService = { listFilterHttpCode(apiService.getApplyList(id)) }
    ).f()

    /**
     * Arguments go to apiService unchanged and in the same order. Empty strings and status values
     * are not checked here.
     */
    fun dealGuildApply(id: Int, organizeId: String, invitedLogId: String, form: String, status: Int) =
        SimpleDataSource(dataService = {
            filterHttpCode(
                apiService.dealGuildApply(id, organizeId, invitedLogId, form, status)
            )
        }).f()

    fun inviteUserOperate(logId: String, type: Int) =
        SimpleDataSource(
            dataService = { filterHttpCode(apiService.inviteUserOperate(logId, type)) }
        )
            .f()

    /**
     * The explicit type argument fixes the result as InviteModel. Methods without one take their
     * type from the apiService return type.
     */
    fun inviteOrganize(id: Int, type: Int) =
        SimpleDataSource<InviteModel>(dataService = { filterHttpCode(apiService.inviteOrganize(id, type)) }).f()


    //搜索公会
    fun organizeList(id: Int, search: String) =
        SimpleDataSource<List<GuildListModel>>(dataService = {
            listFilterHttpCode(
                apiService.organizeList(
                    id,
                    search
                )
            )
        }).f()

    fun organizeApply(id: Int, organizeId: String) =
        SimpleDataSource(dataService = {
            filterHttpCode(
                apiService.organizeApply(id, organizeId)
            )
        }).f()

    //编辑公会资料
    fun editOrganizeDatum(id: Int, guildName: String, guildCover: String, guildStatement: String) =
        SimpleDataSource<CreateGuildModel>(
            dataService = {
                filterHttpCode(
                    apiService.editOrganizeDatum(
                        id,
                        guildName,
                        guildCover,
                        guildStatement
                    )
                )
            })
            .f()

    fun myOrganizeInfo(id: Int) =
        SimpleDataSource<GuildDetailsModel>(dataService = { filterHttpCode(apiService.myOrganizeInfo(id)) }).f()


    fun destroyOrganize(id: Int) = SimpleDataSource(dataService = { filterHttpCode(apiService.destroyOrganize(id)) }).f()

    fun leaveOrganizeMember(organizeId: String, leaveId: String, outForm: String) =
        SimpleDataSource(
            dataService = {
                filterHttpCode(
                    apiService.leaveOrganizeMember(
                        organizeId,
                        leaveId,
                        outForm
                    )
                )
            }
        ).f()

    fun upgradeOrganize(id: Int) = SimpleDataSource(dataService = { filterHttpCode(apiService.upgradeOrganize(id)) }).f()

    fun organizeMemberDetails(memberId: String) =
        SimpleDataSource<GuildMemberModel>(
            dataService = { filterHttpCode(apiService.organizeMemberDetails(memberId)) }).f()

    fun checkIsForbidden(uid: String) =
        SimpleDataSource<BannedTalkBean>(dataService = { filterHttpCode(apiService.checkIsForbidden(uid)) }).f()

    fun unforbiddenTalk(id: Int, bannedId: String) =
        SimpleDataSource(dataService = { filterHttpCode(apiService.unforbiddenTalk(id, bannedId)) }).f()

    /**
     * searchId and isNew are passed as strings, not parsed or checked here, so any empty or
     * unexpected value reaches the service as it is.
     */
    fun organizeMemberList(id: Int, searchId: String, isNew: String) =
        SimpleDataSource<GuildMemberListModel>(
            dataService = {
                filterHttpCode(
                    apiService.organizeMemberList(
                        id,
                        searchId,
                        isNew
                    )
                )
            }
        ).f()
    /**
     * The result is a list of GuildMemberListModel.MemeberBean, the member type used inside
     * GuildMemberListModel, so both member calls share one item type.
     */
    fun searchMemberList(id: Int, searchId: String, isNew: String) =
        SimpleDataSource<List<GuildMemberListModel.MemeberBean>>(dataService = {
            filterHttpCode(
                apiService.searchMemberList(
                    id,
                    searchId,
                    isNew
                )
            )
        }).f()
    fun addOrgAdmin(id: Int, admins: String) =
        SimpleDataSource(
            dataService = { filterHttpCode(apiService.addOrgAdmin(id, admins)) }
        )
            .f()

    fun delOrgMember(id: Int, memberId: Int, admin: String) =
        SimpleDataSource(
            dataService = {
                filterHttpCode(apiService.delOrgMember(id, memberId, admin))
            }
        ).f()

    /**
     * The status comes back as a plain String-to-String map, so callers read fields by key and
     * must handle a missing key themselves.
     */
    fun getGuildApplyStatus(id: Int, logId: String) =
        SimpleDataSource<Map<String, String>>(
            dataService = {
                filterHttpCode(apiService.getGuildApplyStatus(id, logId))
            }
        ).f()


    /**
     * The trailing lambda is the same dataService argument that the other methods pass by name.
     */
    fun getOrganizeInfo(id: Int,organizeId:String) = SimpleDataSource<GuildInfoModel> {
        filterHttpCode(apiService.getOrganizeInfo(id, organizeId))
    }.f()

    fun fansSendMessage(id: Int, type: Int) =
        SimpleDataSource<ChatInforMationBean> { filterHttpCode(apiService.fansSendMessage(id, type)) }.f()
}
