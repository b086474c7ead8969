/*
 * Declares the Retrofit endpoints for live rooms, following, anchor statistics, strategy articles,
 * room management, rank hiding, red-packet rounds and leaderboards. Each one returns an RxJava
 * Observable of a parsed response wrapper. Most calls are form-encoded POSTs that take @Field
 * values, while getHotLiveBanner and getStrategyDetaik are GETs with @Query values. Every method
 * carries @RenovaceThread with observeThread MAIN plus one form of @AutoApi. Paths with a leading
 * slash resolve from the host root, and the others are appended to the base URL path.
 * getGroupManage and getGroupManagerBlack share live/groupmanage and the same fields, and differ
 * only in the result element type.
 */
package com.galmeto.base.service.live

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AnchorInfo
import com.galmeto.base.bean.AnchorLiveGiftModel
import com.galmeto.base.bean.AnchorLiveModel
import com.galmeto.base.bean.AvRoomResponse
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.BarChartModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.MatchTimeModel
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.bean.RaceBean
import com.galmeto.base.bean.RaceStartBean
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.StrategyDetailModel
import com.galmeto.base.bean.StrategyModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 直播相关接口
 */
interface LiveService {
    /**
     * 房间信息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/enterroom")
    @FormUrlEncoded
    fun getEntenModel(
        @Field("auid") auid: String,
        @Field("rid") rid: String,
        @Field("secret") secret: String,
        @Field("uid") uid: Int
    ): Observable<CommonParseModel<EntenModel>>

    /**
     * 直播间音视频房间信息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/avroom")
    @FormUrlEncoded
    fun getAvRoom(
        @Field("uid") uid: Int
    ): Observable<AvRoomResponse>

    /**
     * 最佳攻略条目点击记录
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/helper/help10/clickStrategy")
    @FormUrlEncoded
    fun clickStrategy(
        @Field("id") uid: String
    ): Observable<CommonParseModel<Any?>>

    /**
     * 关注
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q100/follow")
    @FormUrlEncoded
    fun followUser(
        @Field("uid") uid: Int,
        @Field("type") type: String,
        @Field("followuid") followuid: String,
        @Field("rename") rename: String
    ): Observable<FollowResponse>

    @AutoApi(defaultValues = ["28"], keys = ["v"])
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/livelist")
    @FormUrlEncoded
    fun liveList(
        @Field("uid") uid: String,
        @Field("posi") posi: String,
        @Field("v") v: Int? = 28
    ): Observable<CommonListResult<LiveModel>>

    /**
     * 直播顶部banner
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q100/lunbo")
    fun getHotLiveBanner(
        @Query("uid") uid: String
    ): Observable<CommonListResult<BannerModel>>

    /**
     * 获取主播信息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/xuanxiu/anchorInfo")
    @FormUrlEncoded
    fun getAnchorInfo(
        @Field("uid") uid: Int
    ): Observable<CommonParseModel<AnchorInfo>>

    /**
     * 获取主播直播间基本信息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/helper/help10/liveInfomation")
    @FormUrlEncoded
    fun getAnchorLiveInfo(
        @Field("uid") uid: Int
    ): Observable<CommonParseModel<AnchorLiveModel>>

    /**
     * 获取主播直播间VIP基本信息
     */
    @AutoApi(false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/helper/help10/getUserVipForMe")
    @FormUrlEncoded
    fun getAnchorLiveVIPInfo(
        @Field("uid") uid: Int,
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("start_date") start_date: String,
        @Field("end_date") end_date: String
    ): Observable<CommonListResult<AnchorLiveGiftModel>>

    /**
     * 获取主播直播间收到礼物基本信息
     */
    @AutoApi(false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/helper/help10/sendGiftList")
    @FormUrlEncoded
    fun getAnchorLiveGiftInfo(
        @Field("uid") uid: Int,
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("start_date") start_date: String,
        @Field("end_date") end_date: String
    ): Observable<CommonListResult<AnchorLiveGiftModel>>

    /**
     * 获取主播直播攻略信息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/helper/help10/listHelperStrategy")
    @FormUrlEncoded
    fun getStrategyListData(
        @Field("page") uid: String
    ): Observable<CommonListResult<StrategyModel>>

    /**
     * 最佳攻略详情
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/helper/help10/getStrategyInfo")
    fun getStrategyDetaik(
        @Query("id") id: String
    ): Observable<CommonParseModel<StrategyDetailModel>>

    /**
     * 获取主播成长数据柱状图
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/helper/help10/listGrowthInc")
    @FormUrlEncoded
    fun barChartListData(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<BarChartModel>>

    /**
     * 附近列表
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/nearbyList")
    @FormUrlEncoded
    fun nearbyList(
        @Field("uid") uid: String,
        @Field("longitude") longitude: String,
        @Field("latitude") latitude: String
    ): Observable<CommonListResult<NearbyModel>>

    /**
     * 我的关注列表
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/newFollowList")
    @FormUrlEncoded
    fun newFollowList(
        @Field("uid") uid: String,
        @Field("longitude") longitude: String,
        @Field("latitude") latitude: String
    ): Observable<CommonListResult<LiveModel>>

    /**
     * 获取群管列表
     */
    @AutoApi(false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/groupmanage")
    @FormUrlEncoded
    fun getGroupManage(
        @Field("cpi") cpi: Int,
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("command") command: String,
        @Field("type") type: String,
        @Field("dellUid") dellUid: Int
    ): Observable<CommonListResult<Any?>>

    /**
     * 获取房管和黑名单列表
     */
    @AutoApi(false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/groupmanage")
    @FormUrlEncoded
    fun getGroupManagerBlack(
        @Field("cpi") cpi: Int,
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("command") command: String,
        @Field("type") type: String,
        @Field("dellUid") dellUid: Int
    ): Observable<CommonListResult<MangerModel>>

    /**
     * 隐藏贡献榜、魅力榜
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v4/qiyu/setHideRank")
    @FormUrlEncoded
    fun setHideRank(
        @Field("uid") uid: Int,
        @Field("posi") posi: String,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<Any?>>

    /**
     * 取消隐藏贡献榜、魅力榜
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v4/qiyu/cancelHideRank")
    @FormUrlEncoded
    fun cancelHideRank(
        @Field("uid") uid: Int,
        @Field("posi") posi: String,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<Any?>>

    /**
     * 发起抢麦红包
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v5/qiyu540/luckAnnounce")
    @FormUrlEncoded
    fun luckAnnounce(
        @Field("room_uid") room_uid: String,
        @Field("dell_uid") dell_uid: String,
        @Field("type_id") type_id: String,
        @Field("coin_num") coin_num: String,
        @Field("grab_id") grab_id: String,
        @Field("num_limit_id") num_limit_id: String
    ): Observable<CommonParseModel<Any?>>

    /**
     * 进入红包界面
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v5/qiyu540/luckDexctxt")
    @FormUrlEncoded
    fun luckDexctxt(
        @Field("room_uid") room_uid: String
    ): Observable<CommonParseModel<RaceStartBean>>

    /**
     * 进入红包界面
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v5/qiyu540/luckView")
    @FormUrlEncoded
    fun luckView(
        @Field("room_uid") room_uid: String
    ): Observable<CommonParseModel<RaceBean>>

    /**
     * 公会之星直播周期
     * @param type  1 比赛周期 2报名周期
     */
    @AutoApi(false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v4/qiyu460/todayTime")
    @FormUrlEncoded
    fun matchLiveTime(
        @Field("uid") uid: Int,
        @Field("type") type: Int
    ): Observable<CommonParseModel<MatchTimeModel>>

    /**
     * PK榜
     */
    @AutoApi(false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu420/pkChartList")
    fun getPKRanking(
        @Field("uid") uid: Int,
        @Field("type") type: String
    ): Observable<CommonParseModel<PKRankModel>>


    /**
     * 排行榜(人气榜、魅力榜、贡献榜、守护榜)
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/chart")
    fun getRankingList(
        @Field("uid") uid: Int,
        @Field("posi") posi: String,
        @Field("type") type: String
    ): Observable<CommonListResult<RankingListModel>>
}
