package com.galmeto.base.service.live

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

/**
 * Every method is expression-bodied, so its return type is inferred from the helper wrapped around
 * the service call. Switching helpers can change what callers receive.
 */
class LiveReposity : BaseReposity<LiveService>() {

    /**
     * page defaults to 28 when the caller omits it and is forwarded unchanged.
     */
    fun liveList(uid: String, posi: String, page: Int = 28) =
        SimpleDataSource(apiService = { listFilterHttpCode(apiService.liveList(uid, posi, page)) }).f()

    fun newFollowList(uid: String, longitude: String, latitude: String) =
        SimpleDataSource(apiService = {
            listFilterHttpCode(
                apiService.newFollowList(
                    uid,
                    longitude,
                    latitude
                )
            )
        }).f()

    fun nearbyList(
        uid: String,
        longitude: String,
        latitude: String
    ) = SimpleDataSource(apiService = {
        listFilterHttpCode(
            apiService.nearbyList(
                uid,
                longitude,
                latitude
            )
        )
    }).f()

    fun getHotLiveBanner(uid: String) = SimpleDataSource(apiService = {
        listFilterHttpCode(apiService.getHotLiveBanner(uid))
    }).f()

    /**
     * secret and flag go to the service as given. Nothing here checks or encodes them.
     */
    fun getEntenModel(auid: String, rid: String, secret: String, flag: Int) =
        SimpleDataSource(apiService = {
            filterHttpCode(
                apiService.getEntenModel(auid, rid, secret, flag)
            )
        }).f()

    /**
     * getGroupManage and getGroupManagerBlack take the same arguments in the same order and differ
     * only in the service method called.
     */
    fun getGroupManage(
        roomId: Int,
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        page: Int
    ) = SimpleDataSource(apiService = {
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
    }).f()

    fun getGroupManagerBlack(
        roomId: Int,
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        page: Int
    ) = SimpleDataSource(apiService = {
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
    }).f()

    /**
     * Unlike most calls here, the response is not passed through any filterHttpCode helper, so
     * SimpleDataSource receives the service result directly.
     */
    fun getAvRoom(roomId: Int) = SimpleDataSource(apiService = { apiService.getAvRoom(roomId) }).f()

    fun getRankingList(page: Int, posi: String, type: String) =
        SimpleDataSource(apiService = {
            listOnlyFilterHttpCode(
                apiService.getRankingList(
                    page,
                    posi,
                    type
                )
            )
        }).f()

    fun getPKRanking(roomId: Int, type: String) = SimpleDataSource(apiService = {
        onlyFilterHttpCode(
            apiService.getPKRanking(
                roomId,
                type
            )
        )
    }).f()

    /**
     * setHideRank and cancelHideRank share one argument list. Keep them in step if the service
     * signature changes.
     */
    fun setHideRank(roomId: Int, posi: String, auid: String) = SimpleDataSource(apiService = {
        filterHttpCode(
            apiService.setHideRank(
                roomId, posi, auid
            )
        )
    }).f()

    fun cancelHideRank(roomId: Int, posi: String, auid: String) = SimpleDataSource(apiService = {
        filterHttpCode(
            apiService.cancelHideRank(
                roomId, posi, auid
            )
        )
    }).f()

    fun getAnchorLiveInfo(anchorId: Int) =
        SimpleDataSource(apiService = { filterHttpCode(apiService.getAnchorLiveInfo(anchorId)) }).f()

    /**
     * Dates are plain strings with no format check here. The gift and VIP queries take the same
     * paging and date arguments.
     */
    fun getAnchorLiveGiftInfo(
        anchorId: Int,
        pageNum: Int,
        pageSize: Int,
        start_date: String,
        end_date: String
    ) =
        SimpleDataSource(apiService = {
            listOnlyFilterHttpCode(
                apiService.getAnchorLiveGiftInfo(
                    anchorId,
                    pageNum,
                    pageSize,
                    start_date,
                    end_date
                )
            )
        }).f()

    fun getAnchorLiveVIPInfo(
        anchorId: Int,
        pageNum: Int,
        pageSize: Int,
        start_date: String,
        end_date: String
    ) =
        SimpleDataSource(apiService = {
            listOnlyFilterHttpCode(
                apiService.getAnchorLiveVIPInfo(
                    anchorId,
                    pageNum,
                    pageSize,
                    start_date,
                    end_date
                )
            )
        }).f()

    /**
     * Like getAvRoom, this result skips the filterHttpCode helpers.
     */
    fun followUser(id: Int, type: String, followuid: String, rename: String) =
        SimpleDataSource(apiService = {
            apiService.followUser(
                id, type, followuid, rename
            )
        }).f()

    fun matchLiveTime(roomId: Int, matchId: Int) =
        SimpleDataSource(apiService = {
            onlyFilterHttpCode(
                apiService.matchLiveTime(roomId, matchId)
            )
        }).f()

    fun getAnchorInfo(anchorId: Int) =
        SimpleDataSource(apiService = {
            filterHttpCode(
                apiService.getAnchorInfo(anchorId)
            )
        }).f()

    fun getStrategyListData(uid: String) =
        SimpleDataSource(apiService = { listFilterHttpCode(apiService.getStrategyListData(uid)) }).f()

    fun barChartListData(uid: String) =
        SimpleDataSource(apiService = { filterHttpCode(apiService.barChartListData(uid)) }).f()

    fun clickStrategy(uid: String) =
        SimpleDataSource(apiService = { filterHttpCode(apiService.clickStrategy(uid)) }).f()

    fun getStrategyDetaik(id: String) =
        SimpleDataSource(apiService = { filterHttpCode(apiService.getStrategyDetaik(id)) }).f()

    fun luckView(room_uid: String) =
        SimpleDataSource(apiService = { filterHttpCode(apiService.luckView(room_uid)) }).f()

    /**
     * All six arguments are strings passed by position, so their order must match the service
     * method's parameter order.
     */
    fun luckAnnounce(
        room_uid: String,
        dell_uid: String,
        type_id: String,
        coin_num: String,
        grab_id: String,
        num_limit_id: String
    ) =
        SimpleDataSource(apiService = { filterHttpCode(apiService.luckAnnounce(room_uid, dell_uid, type_id, coin_num, grab_id, num_limit_id)) }).f()

    fun luckDexctxt(room_uid: String) =
        SimpleDataSource(apiService = { filterHttpCode(apiService.luckDexctxt(room_uid)) }).f()

}
