/*
 * Exposes LiveService endpoints for live lists, room management, rankings, anchor stats,
 * strategies and luck features as Observables. Each method builds a SimpleDataSource around a
 * lambda that calls the apiService inherited from BaseReposity, and most route that Observable
 * through one of four filters from com.galmeto.base.ext before asObservable() is returned. Methods
 * differ only in the endpoint called and the filter chosen, and getAvRoom and followUser apply no
 * filter. The class declares no fields of its own, and arguments are forwarded positionally in the
 * order each service method takes them.
 */
package com.galmeto.base.service.live

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

class LiveReposity : BaseReposity<LiveService>() {

    /**
     * Callers that omit page send 28; posi is passed through as given.
     */
    fun liveList(uid: String, posi: String, page: Int = 28) =
        SimpleDataSource(apiServiceCall = { listFilterHttpCode(apiService.liveList(uid, posi, page)) }).asObservable()

    fun newFollowList(uid: String, longitude: String, latitude: String) =
        SimpleDataSource(apiServiceCall = {
            listFilterHttpCode(
                apiService.newFollowList(
                    uid,
                    longitude,
                    latitude
                )
            )
        }).asObservable()

    fun nearbyList(
        uid: String,
        longitude: String,
        latitude: String
    ) = SimpleDataSource(apiServiceCall = {
        listFilterHttpCode(
            apiService.nearbyList(
                uid,
                longitude,
                latitude
            )
        )
    }).asObservable()

    fun getHotLiveBanner(uid: String) = SimpleDataSource(apiServiceCall = {
        listFilterHttpCode(apiService.getHotLiveBanner(uid))
    }).asObservable()

    /**
     * auid, rid and secret are all Strings, so swapping two of them still compiles but sends the
     * wrong values; keep this order matched to getEntenModel's parameter order.
     */
    fun getEntenModel(auid: String, rid: String, secret: String, flag: Int) =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(
                apiService.getEntenModel(auid, rid, secret, flag)
            )
        }).asObservable()

    /**
     * Has the same six parameters as getGroupManagerBlack and also uses listOnlyFilterHttpCode;
     * only the service method differs, so a change to one list call usually belongs in both.
     */
    fun getGroupManage(
        roomId: Int,
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        page: Int
    ) = SimpleDataSource(apiServiceCall = {
        listOnlyFilterHttpCode(
            apiService.getGroupManage(
                roomId,
                uid,
                adminUid,
                command,
                type,
                page
            )
        )
    }).asObservable()

    fun getGroupManagerBlack(
        roomId: Int,
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        page: Int
    ) = SimpleDataSource(apiServiceCall = {
        listOnlyFilterHttpCode(
            apiService.getGroupManagerBlack(
                roomId,
                uid,
                adminUid,
                command,
                type,
                page
            )
        )
    }).asObservable()

    /**
     * No filter is applied here: the lambda returns apiService.getAvRoom directly, so subscribers
     * receive whatever that Observable emits.
     */
    fun getAvRoom(roomId: Int) = SimpleDataSource(apiServiceCall = { apiService.getAvRoom(roomId) }).asObservable()

    fun getRankingList(page: Int, posi: String, type: String) =
        SimpleDataSource(apiServiceCall = {
            listOnlyFilterHttpCode(
                apiService.getRankingList(
                    page,
                    posi,
                    type
                )
            )
        }).asObservable()

    /**
     * Uses onlyFilterHttpCode, the same filter as matchLiveTime, rather than filterHttpCode.
     */
    fun getPKRanking(roomId: Int, type: String) = SimpleDataSource(apiServiceCall = {
        onlyFilterHttpCode(
            apiService.getPKRanking(
                roomId,
                type
            )
        )
    }).asObservable()

    /**
     * setHideRank and cancelHideRank take identical arguments and differ only in the endpoint, so
     * a parameter change to one should be mirrored in the other.
     */
    fun setHideRank(roomId: Int, posi: String, auid: String) = SimpleDataSource(apiServiceCall = {
        filterHttpCode(
            apiService.setHideRank(
                roomId, posi, auid
            )
        )
    }).asObservable()

    fun cancelHideRank(roomId: Int, posi: String, auid: String) = SimpleDataSource(apiServiceCall = {
        filterHttpCode(
            apiService.cancelHideRank(
                roomId, posi, auid
            )
        )
    }).asObservable()

    fun getAnchorLiveInfo(anchorId: Int) =
        SimpleDataSource(apiServiceCall = { filterHttpCode(apiService.getAnchorLiveInfo(anchorId)) }).asObservable()

    /**
     * start_date and end_date go out as plain Strings with no format check here; pageNum and
     * pageSize are passed unchanged, and getAnchorLiveVIPInfo mirrors this signature exactly.
     */
    fun getAnchorLiveGiftInfo(
        anchorId: Int,
        pageNum: Int,
        pageSize: Int,
        start_date: String,
        end_date: String
    ) =
        SimpleDataSource(apiServiceCall = {
            listOnlyFilterHttpCode(
                apiService.getAnchorLiveGiftInfo(
                    anchorId,
                    pageNum,
                    pageSize,
                    start_date,
                    end_date
                )
            )
        }).asObservable()

    fun getAnchorLiveVIPInfo(
        anchorId: Int,
        pageNum: Int,
        pageSize: Int,
        start_date: String,
        end_date: String
    ) =
        SimpleDataSource(apiServiceCall = {
            listOnlyFilterHttpCode(
                apiService.getAnchorLiveVIPInfo(
                    anchorId,
                    pageNum,
                    pageSize,
                    start_date,
                    end_date
                )
            )
        }).asObservable()

    /**
     * Like getAvRoom, this passes the service Observable on without any filter; id, type,
     * followuid and rename are forwarded in this order.
     */
    fun followUser(id: Int, type: String, followuid: String, rename: String) =
        SimpleDataSource(apiServiceCall = {
            apiService.followUser(
                id, type, followuid, rename
            )
        }).asObservable()

    fun matchLiveTime(roomId: Int, matchId: Int) =
        SimpleDataSource(apiServiceCall = {
            onlyFilterHttpCode(
                apiService.matchLiveTime(roomId, matchId)
            )
        }).asObservable()

    fun getAnchorInfo(anchorId: Int) =
        SimpleDataSource(apiServiceCall = {
            filterHttpCode(
                apiService.getAnchorInfo(anchorId)
            )
        }).asObservable()

    /**
     * Among the strategy calls only this list call uses listFilterHttpCode; barChartListData,
     * clickStrategy and getStrategyDetaik use filterHttpCode.
     */
    fun getStrategyListData(uid: String) =
        SimpleDataSource(apiServiceCall = { listFilterHttpCode(apiService.getStrategyListData(uid)) }).asObservable()

    fun barChartListData(uid: String) =
        SimpleDataSource(apiServiceCall = { filterHttpCode(apiService.barChartListData(uid)) }).asObservable()

    fun clickStrategy(uid: String) =
        SimpleDataSource(apiServiceCall = { filterHttpCode(apiService.clickStrategy(uid)) }).asObservable()

    fun getStrategyDetaik(id: String) =
        SimpleDataSource(apiServiceCall = { filterHttpCode(apiService.getStrategyDetaik(id)) }).asObservable()

    fun luckView(room_uid: String) =
        SimpleDataSource(apiServiceCall = { filterHttpCode(apiService.luckView(room_uid)) }).asObservable()

    /**
     * All six parameters are Strings forwarded by position, so swapping coin_num and grab_id, for
     * example, still compiles but sends each value under the other's field.
     */
    fun luckAnnounce(
        room_uid: String,
        dell_uid: String,
        type_id: String,
        coin_num: String,
        grab_id: String,
        num_limit_id: String
    ) =
        SimpleDataSource(apiServiceCall = { filterHttpCode(apiService.luckAnnounce(room_uid, dell_uid, type_id, coin_num, grab_id, num_limit_id)) }).asObservable()

    /**
     * Keyed by the same room_uid as luckView and luckAnnounce, and filtered with filterHttpCode
     * like them.
     */
    fun luckDexctxt(room_uid: String) =
        SimpleDataSource(apiServiceCall = { filterHttpCode(apiService.luckDexctxt(room_uid)) }).asObservable()

}
