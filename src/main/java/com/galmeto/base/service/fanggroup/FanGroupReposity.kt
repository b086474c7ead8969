/*
 * Exposes the fan-group endpoints as Observables of plain result types by wrapping each
 * FanGroupService call. Every method follows the same path: a lambda calls the inherited
 * apiService and passes the returned envelope to filterHttpCode, or to listFilterHttpCode for
 * CommonListResult responses. That lambda goes to SimpleDataSource, whose asObservable() is
 * returned. The methods share only apiService, which BaseReposity supplies for the FanGroupService
 * type, and they need no call order.
 */
package com.galmeto.base.service.fanggroup

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.ChatRoomListBean
import com.galmeto.base.bean.FanMemberBean
import com.galmeto.base.bean.FanModelBean
import com.galmeto.base.bean.FanNameManager
import com.galmeto.base.bean.FinishTask
import com.galmeto.base.bean.GroupGoalBean
import com.galmeto.base.bean.MemberData
import com.galmeto.base.bean.PrivilegeBean
import com.galmeto.base.bean.RealLoveBean
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

/**
 * The class is open, so subclasses can override single calls. Arguments pass to the service
 * unchanged and in the same order, so a new method must match its service signature and pick the
 * filter that fits the envelope type.
 */
open class FanGroupReposity : BaseReposity<FanGroupService>() {
    fun updateFansName(uid: Int, fansName: String): Observable<Any> =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(apiService.updateFansName(uid, fansName))
        }).asObservable()
    fun getFansNameManagement(uid: Int): Observable<FanNameManager> =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(apiService.getFansNameManagement(uid))
        }).asObservable()

    fun getFansTitleInfo(uid: Int, auid: Int): Observable<RealLoveBean> =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(apiService.getFansTitleInfo(uid, auid))
        }).asObservable()


    fun getAllFansTotalList(uid: Int, isTotal: Int): Observable<MemberData> =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(apiService.getAllFansTotalList(uid, isTotal))
        }).asObservable()

    fun getHomeFansGroupPage(uid: Int): Observable<FanModelBean> =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(apiService.getHomeFansGroupPage(uid))
        }).asObservable()


    fun goOutFanGroup(uid: Int, auid: Int): Observable<Any> =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(apiService.goOutFanGroup(uid, auid))
        }).asObservable()


    fun getFansGroupManagement(
        uid: Int,
        auid: Int,
        cpi: Int,
        limit: Int
    ): Observable<ChatRoomListBean> = SimpleDataSource(apiServiceCall = {
        filterHttpCode(apiService.getFansGroupManagement(uid, auid, cpi, limit))
    }).asObservable()

    /**
     * Uses listFilterHttpCode because the service returns CommonListResult, which yields
     * Observable<List<GroupGoalBean>> instead of a single object. getFansGroupPrivilegePage does
     * the same for its list.
     */
    fun getFansGroupTask(uid: Int, auid: Int): Observable<List<GroupGoalBean>> =
        SimpleDataSource(apiServiceCall = {
            listFilterHttpCode(apiService.getFansGroupTask(uid, auid))
        }).asObservable()

    fun finishFansGroupTask(uid: Int, auid: Int, taskid: Int): Observable<FinishTask> = SimpleDataSource(apiServiceCall = {
        filterHttpCode(apiService.finishFansGroupTask(uid, auid, taskid))
    }).asObservable()

    fun getFansGroupPrivilegePage(
        uid: Int,
        auid: Int
    ): Observable<List<PrivilegeBean>> = SimpleDataSource(apiServiceCall = {
        listFilterHttpCode(apiService.getFansGroupPrivilegePage(uid, auid))
    }).asObservable()

    /**
     * cpi and limit are Strings here but Ints in getFansGroupManagement; each matches its own
     * service method.
     */
    fun getFansMember(uid: Int, auid: Int, cpi: String, limit: String): Observable<FanMemberBean> =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(apiService.getFansMember(uid, auid, cpi, limit))
        }).asObservable()

    /**
     * delluid is a String and auid an Int, so swapping the two ids produces a compile error
     * instead of a wrong request.
     */
    fun fansGroupNoSpeaking(uid: Int, delluid: String, auid: Int, command: String): Observable<Any> =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(apiService.fansGroupNoSpeaking(uid,delluid,auid,command))
        }).asObservable()

}
