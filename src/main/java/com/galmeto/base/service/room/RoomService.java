/*
 * Declares the Retrofit contract the live-streaming client uses for its HTTP backend: streaming
 * and co-host mixing, PK matching, mailbox, in-room chat, tasks, coins and small-game endpoints.
 * Each abstract method pairs a verb annotation with its parameters: POST with @FormUrlEncoded
 * takes @Field values, and GET takes @Query values or none. Each method returns an RxJava
 * Observable of a response type: CommonParseModel for one object, CommonListResult for lists, or a
 * bare bean for some game calls. Every method carries @AutoApi and @RenovaceThread with
 * observeThread set to ThreadStrategy.MAIN. The interface holds no state, so each call stands
 * alone.
 */
package com.galmeto.base.service.room;

import com.quararen.renovace2.thread.RenovaceThread;
import com.quararen.renovace2.thread.ThreadStrategy;
import com.galmeto.annotation.AutoApi;
import com.galmeto.base.bean.ActivityPlayUrlBean;
import com.galmeto.base.bean.AllTaskBean;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.BetBean;
import com.galmeto.base.bean.ChristmasBean;
import com.galmeto.base.bean.CoinBean;
import com.galmeto.base.bean.CoinProcessBean;
import com.galmeto.base.bean.DailyTask;
import com.galmeto.base.bean.EndLiveBean;
import com.galmeto.base.bean.EndLiveModel;
import com.galmeto.base.bean.EnterRoomExtraInfo;
import com.galmeto.base.bean.FirstLiveBean;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.HotrankModel;
import com.galmeto.base.bean.InviteModel;
import com.galmeto.base.bean.IsRechargeModel;
import com.galmeto.base.bean.LimitGameLvModel;
import com.galmeto.base.bean.LinkMicInfoBean;
import com.galmeto.base.bean.LiveChatBean;
import com.galmeto.base.bean.LiveFansBean;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.LiveShellBean;
import com.galmeto.base.bean.LivingBean;
import com.galmeto.base.bean.MailBoxItemBean;
import com.galmeto.base.bean.MailDetailBean;
import com.galmeto.base.bean.MailPropMsgBean;
import com.galmeto.base.bean.MailSearchUserBean;
import com.galmeto.base.bean.MailSendResultBean;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.base.bean.MaotaiHeadBean;
import com.galmeto.base.bean.MtGrabFlowBean;
import com.galmeto.base.bean.MtLuckyUserBean;
import com.galmeto.base.bean.MyCapitalModel;
import com.galmeto.base.bean.NoReadMailBean;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.bean.PKStateBean;
import com.galmeto.base.bean.PKValueBean;
import com.galmeto.base.bean.PkProcessNewBean;
import com.galmeto.base.bean.PkRequestBean;
import com.galmeto.base.bean.PkRequestNewBean;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.RecordBean;
import com.galmeto.base.bean.ResponsePKBean;
import com.galmeto.base.bean.ResultBean;
import com.galmeto.base.bean.RewordBean;
import com.galmeto.base.bean.RoomState;
import com.galmeto.base.bean.SanguoBean;
import com.galmeto.base.bean.SendMailOverBean;
import com.galmeto.base.bean.SendTop;
import com.galmeto.base.bean.ShareBean;
import com.galmeto.base.bean.ShareModel;
import com.galmeto.base.bean.ShellBean;
import com.galmeto.base.bean.StartLiveModel;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.bean.TransBean;
import com.galmeto.base.bean.UsepropConfigModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RoomService {

    /**
     * 主播端获取直播流地址
     *
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/slive/mypushurl")
    @FormUrlEncoded
    Observable<CommonParseModel<PushUrlModel>> mypushurl(@Field("uid") String uid);

    /**
     * 主播开播
     *
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/startlive")
    @FormUrlEncoded
    Observable<CommonParseModel<StartLiveModel>> startlive(@Field("uid") String uid, @Field("username") String userName,
                                                           @Field("avatar") String avatar, @Field("secret") String secret,
                                                           @Field("title") String title, @Field("cover") String cover,
                                                           @Field("chatRoomId") String chatRoomId, @Field("avRoomId") String avRoomId,
                                                           @Field("longitude") String longitude, @Field("latitude") String latitude,
                                                           @Field("address") String address,@Field("is_activity") int is_activity,
                                                           @Field("room_type") int room_type);

    /**
     * 主播结束直播
     *
     * @param watchCount
     * @param timeSpan
     * @return
     */
    @AutoApi(defaultValues = {"\"0\"", "\"v1\""}, keys = {"admireCount", "v"})
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/endlive")
    @FormUrlEncoded
    Observable<CommonParseModel<EndLiveModel>> liverEndLive(@Field("uid") int uid, @Field("watchCount") String watchCount,
                                                            @Field("timeSpan") String timeSpan, @Field("admireCount") String admireCount, @Field("v") String schemeVersion);

    /**
     * 拉取跑马灯公告
     *
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q100/announce")
    Observable<CommonListResult<String>> getAnnounce(@Query("uid") String uid);

    /**
     * 随机获取配置好的在线PK主播
     *
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v4/qiyu423/randCanPKLiveAnchor")
    @FormUrlEncoded
    Observable<CommonParseModel<PKLiveAnchorBean>> randCanPKLiveAnchor(@Field("uid") String uid);

    /**
     * T一个直播间用户
     *
     * @param ouid
     * @param rid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/outroom")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> getOutroom(@Field("uid") String ouid, @Field("rid") String rid, @Field("order_num") int order_num);


    /**
     * 获取连麦列表数据
     *
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/getmixlminfo")
    @FormUrlEncoded
    Observable<CommonListResult<LinkMicInfoBean>> getmixlminfo(@Field("uid") String uid);

    /**
     * 拉取轮播图地址
     *
     * @param muid
     * @param posi
     * @param version
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q100/lunbo")
    Observable<CommonListResult<BannerModel>> getBanner(@Query("uid") int muid, @Query("auid") String suid, @Query("posi") String posi,
                                                        @Query("auth") String version);

    /**
     * Posts a co-host mix command to slive/mixlmstream with a command code and two uids, and reads
     * the reply as CommonParseModel<Object>, so the caller gets no typed payload. The order is
     * muid then suid, the same as linkMixCancel but the reverse of linkMixStart. All three are
     * String pairs, so swapping them still compiles and sends the roles reversed. This interface
     * does not define the command codes; only mixpkstream's doc names one of them.
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("slive/mixlmstream")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> mixlmstream(@Field("command") String command, @Field("muid") String muid, @Field("suid") String suid);

    /**
     * PK连麦状态转换
     *
     * @param command 03：禁止音频发送，04：
     * @param left    emceeUid
     * @param right   targetUid
     * @param pk_type PK类型 1:提供金豆 2：消耗金豆
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/slive/mixpkstream")
    @FormUrlEncoded
    Observable<CommonListResult<Object>> mixpkstream(@Field("command") String command, @Field("left") String left, @Field("right") String right, @Field("pk_type") int pk_type);

    /**
     * 发送连麦请求
     *
     * @param suid
     * @param muid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/slive/mixlmstreamv2Start")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> linkMixStart(@Field("suid") String suid, @Field("muid") String muid);

    /**
     * 取消连麦请求
     *
     * @param muid
     * @param suid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/slive/mixlmstreamv2Cancel")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> linkMixCancel(@Field("muid") String muid, @Field("suid") String suid);

    /**
     * PK状态检查
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pk/getPKStatus")
    @FormUrlEncoded
    Observable<CommonParseModel<PKStateBean>> getPKStatus(@Field("auid") String auid, @Field("stage") int stage);

    /**
     * 检查直播间状态
     *
     * @param auid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/checkLiveStatus")
    @FormUrlEncoded
    Observable<CommonParseModel<LivingBean>> checkLiveStatus(@Field("auid") int auid, @Field("timeSpan") int mTimeStamp);

    /**
     * 获取嘉宾端的拉流地址
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q100/mycapital")
    @FormUrlEncoded
    Observable<CommonParseModel<MyCapitalModel>> mycapital(@Field("uid") String uid);

    /**
     * 获取剩余金币
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q101/mycoinremain")
    @FormUrlEncoded
    Observable<CommonParseModel<CoinBean>> mycoinremain(@Field("uid") String uid);

    /**
     * 获取主播分享appui
     *
     * @param uid
     * @param auth
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q101/sharecallback")
    @FormUrlEncoded
    Observable<CommonParseModel<ShareModel>> sharecallback(@Field("uid") String uid, @Field("sharer") String auth);

    /**
     * 购买守护
     *
     * @param uid
     * @param grabid
     * @param num
     * @return
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q100/buygrab")
    @FormUrlEncoded
    Observable<CommonParseModel<GiftAnimationModel.DataBean>> sendAndBuyGift(@Field("uid") int uid,
                                                                             @Field("auid") String auid,
                                                                             @Field("grabid") String grabid,
                                                                             @Field("num") String num,
                                                                             @Field("sp") String sp,
                                                                             @Field("isliver") String isliver,
                                                                             @Field("order_num") int order_num);

    /**
     * Posts uid, auid, a field selector and free text contents to q100/useprop, and parses the
     * reply as UsepropConfigModel, the same type getallprice reads from q100/allprice. Because the
     * body is form-encoded, characters such as "&" or "=" inside contents are percent-encoded and
     * cannot split off into extra fields. If contents or field is null, that key is missing from
     * the body rather than sent empty.
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q100/useprop")
    @FormUrlEncoded
    Observable<CommonParseModel<UsepropConfigModel>> sendAndBuyDanmu(@Field("uid") String uid,
                                                                     @Field("auid") String auid,
                                                                     @Field("field") String field,
                                                                     @Field("contents") String contents);

    /**
     * 获取道具价格配置
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q100/allprice")
    @FormUrlEncoded
    Observable<CommonParseModel<UsepropConfigModel>> getallprice(@Field("uid") int uid);

    /**
     * 获取私聊数据
     *
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q103/isSendWhisper")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> isSendWhisper(@Field("uid") String uid);


    /**
     * Posts uid and flag to q102/finishtasklog and reads only an untyped CommonParseModel<Object>.
     * finishTask takes the same (int, String) pair but posts to /v4/qiyu420/finishroomtask and
     * returns DailyTask, so the method name alone decides which endpoint records the task. Since
     * uid is an int, it is always present: 1024 goes out as "uid=1024".
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q102/finishtasklog")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> taskReport(@Field("uid") int uid, @Field("flag") String flag);

    /**
     * 数据统计
     *
     * @param uid      用户id
     * @param isSend   1:是用户点击发送消息 0：服务器回调 发消息成功
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q103/whisperStatistics")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> whisperStatistics(@Field("uid") int uid, @Field("is_send") String isSend);

    /**
     * Posts posi and uid to q100/switchs and parses the reply as Switch. Here posi comes first and
     * uid second, while most methods in this interface put uid first. Because the types differ
     * (String, then int), passing them in the wrong order does not compile.
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q100/switchs")
    @FormUrlEncoded
    Observable<CommonParseModel<Switch>> switchState(@Field("posi") String posi, @Field("uid") int uid);

    /**
     * 拉起PK过程信息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/getPKBuyGrabTopUid")
    @FormUrlEncoded
    Observable<CommonParseModel<PKValueBean>> getPKBuyGrabTopUid(@Field("auid") String auid);

    /**
     * -获取分享等字符串信息
     *
     * @param type {"qlive_share_content_for_house":"快来一起fufufufu~","qlive_share_title":"@主播 邀请你开心fufufu玩~","qlive_share_content_for_room":"房间里有一点好玩~","qlive_share_content_for_anchor":"速来~","version":"1491450575"}
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v4/qiyu/wxShareTitle")
    @FormUrlEncoded
    Observable<CommonParseModel<ShareBean>> wxShareTitle(@Field("posi") String type);


    /**
     * 获取观众的轮播地址
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q101/zscallback")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> zscallback(@Field("uid") int uid);

    /**
     * 转账
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q102/transfer")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> transfer(@Field("uid") String uid);


    /**
     * 获取可以pk主播列表
     *
     * @param uid
     * @param type 全部传0
     * @param cpi  全部传0
     * @return
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/canPKLiveAnchorList")
    @FormUrlEncoded
    Observable<CommonListResult<PKLiveAnchorBean>> canPKLiveAnchorList(@Field("uid") int uid, @Field("type") int type, @Field("cpi") int cpi);

    /**
     * 主播点击 PK 按钮后发起一次 PK 请求
     *
     * @param uid
     * @param ruid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/sendPKRequest")
    @FormUrlEncoded
    Observable<CommonParseModel<PkRequestBean>> sendPKRequest(@Field("uid") String uid, @Field("ruid") String ruid, @Field("is_to_game") String is_to_game);

    /**
     * 发起一次 PK 请求（新接口，new tag）
     *
     * @param uid
     * @param ouid       对方主播uid
     * @param is_pkAgain 0 是第一次pk  其他 表示是再次pk
     * @param end_pk_id
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pk/sendPKrequest")
    @FormUrlEncoded
    Observable<CommonParseModel<PkRequestNewBean>> sendPKRequestNew(@Field("uid") String uid, @Field("ouid") String ouid, @Field("is_pkAgain") int is_pkAgain, @Field("end_pk_id") String end_pk_id);

    /**
     * 点击取消 PK 按钮后取消发送 PK 请求
     *
     * @param uid
     * @param ruid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/cancelPKRequest")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> cancelPKRequest(@Field("uid") String uid, @Field("ruid") String ruid);

    /**
     * 主播 a 点击邀请连麦 PK 按钮后如果显示全部主播列表则调用该接口
     *
     * @param uid
     * @return
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/canPKLiveAnchorList")
    @FormUrlEncoded
    Observable<CommonListResult<PKLiveAnchorBean>> searchPKLiveAnchorList(@Field("uid") int uid, @Field("search_uid") String search_uid, @Field("type") int type, @Field("cpi") int cpi);

    /**
     * 主播 b 接收到 PK 请求后 30 秒内点击 同意、拒绝、查看 按钮时发该请求，如果接收时间超时则不发送
     *
     * @param uid
     * @param ruid
     * @param status
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/receivePKRequest")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> receivePKRequest(@Field("uid") String uid, @Field("ruid") String ruid, @Field("status") int status, @Field("today_noreceive") int today_noreceive);

    /**
     * PK结束
     *
     * @param uid
     * @param ruid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/endPKRequest")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> endPKRequest(@Field("auid") String uid, @Field("is_abnormal") String ruid, @Field("get_suid") String getsuid, @Field("pk_id") String pk_id);

    /**
     * 发消息成功后上报统计
     *
     * @param postion 位置
     * @param ouid    对方的id
     * @return
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v4/qiyu/isPrivateMsgAndSmPush")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> isPrivateMsgAndLinkMac(@Field("uid") int uid, @Field("ouid") int ouid, @Field("posi") int postion);

    /**
     * 异常进入直播间之后上报
     *
     * @param uid
     * @param auid
     * @param rid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/enterexception")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> enterexception(@Field("uid") String uid, @Field("auid") String auid, @Field("rid") String rid);

    /**
     * 获取直播间信息
     *
     * @param auid
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/getRoomInfo")
    @FormUrlEncoded
    Observable<CommonParseModel<EnterRoomExtraInfo>> getRoomInfo(@Field("auid") String auid, @Field("uid") String uid);

    /**
     * 获取银币任务进度
     *
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v4/qiyu420/roomtask")
    @FormUrlEncoded
    Observable<CommonParseModel<DailyTask>> getDailySilverTask(@Field("uid") int uid);

    /**
     * 完成银币任务
     *
     * @param flag
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v4/qiyu420/finishroomtask")
    @FormUrlEncoded
    Observable<CommonParseModel<DailyTask>> finishTask(@Field("uid") int uid, @Field("flag") String flag);

    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v4/qiyu480/getDailyAnchorCoin")
    @FormUrlEncoded
    Observable<CommonParseModel<CoinProcessBean>> getDailyCoin(@Field("uid") String uid);

    /**
     * Posts only uid to live/familyliver and reads a list of LiveModel, the same element type
     * getAllLiveRoom returns from /live/livelist, so both results can feed the same LiveModel
     * handling. Unlike getAllLiveRoom, the request carries no posi, v or cpi field, so the caller
     * cannot page it.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/familyliver")
    @FormUrlEncoded
    Observable<CommonListResult<LiveModel>> getFamilyliver(@Field("uid") String uid);

    /**
     * 获取所有直播列表
     *
     * @param position 列表列位置: log标识（'AP2103'）
     * @param v        版本号 v1
     * @param cpi
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/livelist")
    @FormUrlEncoded
    Observable<CommonListResult<LiveModel>> getAllLiveRoom(@Field("posi") String position, @Field("v") String v, @Field("cpi") String cpi, @Field("uid") String uid);

    /**
     * 获取退房结构体
     *
     * @param uid 主播uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("helper/help230/endLivePage")
    @FormUrlEncoded
    Observable<CommonParseModel<EndLiveBean>> endLivePage(@Field("uid") int uid);

    /**
     * This is one of four helper/help230 calls for the end-of-live page. endLivePage takes an int
     * uid and returns EndLiveBean, while Gain, Say and Follow take a String uid and return lists
     * of LiveShellBean, LiveChatBean and LiveFansBean. A caller holding one numeric id gets the
     * same form value either way: String.valueOf(1024) gives "1024", which sends "uid=1024" just
     * as the int 1024 does.
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("helper/help230/endLivePageGain")
    @FormUrlEncoded
    Observable<CommonListResult<LiveShellBean>> endLivePageGain(@Field("uid") String uid);

    /**
     * 退房时用
     *
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("helper/help230/endLivePageSay")
    @FormUrlEncoded
    Observable<CommonListResult<LiveChatBean>> endLivePageSay(@Field("uid") String uid);

    /**
     * 退房时用
     *
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("helper/help230/endLivePageFollow")
    @FormUrlEncoded
    Observable<CommonListResult<LiveFansBean>> endLivePageFollow(@Field("uid") String uid);

    /**
     * 取随机可以PK的主播
     *
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pk/randCanPKLiveAnchor")
    @FormUrlEncoded
    Observable<CommonParseModel<PKLiveAnchorBean>> randCanPKLiveAnchorNew(@Field("uid") String uid);

    /**
     * 获取可以pk主播列表（新接口，new tag）
     *
     * @param uid
     * @param type 全部传0
     * @param cpi  全部传0
     * @return
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pk/canPKLiveAnchorList")
    @FormUrlEncoded
    Observable<CommonListResult<PKLiveAnchorBean>> canPKLiveAnchorListNew(@Field("uid") int uid, @Field("type") int type, @Field("cpi") int cpi);

    /**
     * 主播 a 点击邀请连麦 PK 按钮后如果显示全部主播列表则调用该接口（新接口，new tag）
     *
     * @param uid
     * @return
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pk/canPKLiveAnchorList")
    @FormUrlEncoded
    Observable<CommonListResult<PKLiveAnchorBean>> searchPKLiveAnchorListNew(@Field("uid") int uid, @Field("search_uid") String search_uid, @Field("type") int type, @Field("cpi") int cpi);

    /**
     * 获取pk 信息（新接口，new tag）
     *
     * @param uid
     * @param auid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pk/getPKProgress")
    @FormUrlEncoded
    Observable<CommonParseModel<PkProcessNewBean>> getPKProgress(@Field("uid") String uid, @Field("auid") String auid);

    /**
     * Posts uid to q102/newhotrank and reads a HotrankModel inside CommonParseModel, with
     * filterCommonParseModel set to false. uid is the only field and it is a String, so a null uid
     * sends a form body with no uid at all.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q102/newhotrank")
    @FormUrlEncoded
    Observable<CommonParseModel<HotrankModel>> getHotRank(@Field("uid") String uid);

    /**
     * 回复连麦请求
     *
     * @param uid
     * @param pk_id
     * @param status               0 拒绝 其他 同意
     * @param today_noreceive      0 不是今天不接受 其他 是
     * @param old_pk_id            上次的pkid 没有传0
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pk/responsePK")
    @FormUrlEncoded
    Observable<CommonParseModel<ResponsePKBean>> responsePK(@Field("uid") String uid, @Field("pk_id") String pk_id, @Field("status") int status, @Field("today_noreceive") int today_noreceive, @Field("old_pk_id") String old_pk_id);

    /**
     * 连麦中点击确定按钮
     *
     * @param uid
     * @param pk_id
     * @param status               0 拒绝 其他 同意
     * @param is_pkAgain           0 是第一次pk  其他 表示是再次pk
     * @param old_pk_id            再次pk时 pk的id 否则为0
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pk/sureToMix")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> sureToMix(@Field("uid") String uid, @Field("pk_id") String pk_id, @Field("status") int status, @Field("is_pkAgain") int is_pkAgain, @Field("old_pk_id") int old_pk_id);

    /**
     * 主播点击pk结束按钮
     *
     * @param pk_id                再次pk时 pk的id
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pk/pkAgainEndPk")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> pkAgainEndPk(@Field("pk_id") String pk_id);

    /**
     * 取消随机匹配
     *
     * @param uid
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pk/cancelRandPK")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> cancelRandPK(@Field("uid") String uid);

    /**
     * 获取邮件列表
     *
     * @param uid
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/mail/receiveMailList")
    @FormUrlEncoded
    Observable<CommonListResult<MailBoxItemBean>> getInBoxMailList(@Field("uid") String uid, @Field("cpi") int cpi);

    /**
     * 是不是有未读邮件
     *
     * @param uid
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/mail/haveNotReadMail")
    @FormUrlEncoded
    Observable<CommonParseModel<NoReadMailBean>> haveNotReadMail(@Field("uid") int uid);

    /**
     * 阅读邮箱内容
     *
     * @param mail_id
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/mail/mailDetail")
    @FormUrlEncoded
    Observable<CommonParseModel<MailDetailBean>> getMailDetail(@Field("mail_id") int mail_id);

    /**
     * 删除单个邮件
     *
     * @param mail_id
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/mail/deleteMail")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> deleteMail(@Field("mail_id") int mail_id, @Field("is_sender") int is_sender);

    /**
     * 一键删除
     *
     * @param is_sender
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/mail/deleteAllMail")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> deleteAllMail(@Field("is_sender") int is_sender);

    /**
     * 一键领取
     *
     * @param mail_id
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/mail/receiveMail")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> revceiveMail(@Field("mail_id") int mail_id);

    /**
     * 可以发送道具的邮箱
     *
     * @param uid
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/mail/myCanSendMailProp")
    @FormUrlEncoded
    Observable<CommonListResult<MailPropMsgBean>> getMyCanSendMailProp(@Field("uid") String uid);

    /**
     * 发送邮箱里的地址转移到，礼物品，银币，金豆
     *
     * @param ruid
     * @param prop_msg
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/mail/sendMail")
    @FormUrlEncoded
    Observable<CommonParseModel<MailSendResultBean>> sendMail(@Field("ruid") int ruid, @Field("prop_msg") String prop_msg);

    /**
     * 已发送邮箱
     *
     * @param uid
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/mail/sendMailList")
    @FormUrlEncoded
    Observable<CommonListResult<SendMailOverBean>> sendMailList(@Field("uid") String uid, @Field("cpi") int cpi);

    /**
     * 根据uid搜索用户信息
     *
     * @param uid
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/mail/searchUserByUid")
    @FormUrlEncoded
    Observable<CommonParseModel<MailSearchUserBean>> searchUserByUid(@Field("search_uid") String uid);

    /**
     * 直播间邀请聊天
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu510/sendInviteTalk")
    Observable<CommonParseModel<Object>> sendInviteTalk(@Field("room_uid") String room_uid,
                                                        @Field("admin_uid") String admin_uid,
                                                        @Field("dell_uid") String dell_uid,
                                                        @Field("type") String type);

    /**
     * 房间任务列表
     *
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v5/qiyu510/talkList")
    @FormUrlEncoded
    Observable<CommonParseModel<AllTaskBean>> talkList(@Field("auid") String auid);

    /**
     *  主播成功收到字幕
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v5/qiyu510/successPushLog")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> successPushLog(@Field("talk_logid") String talk_logid, @Field("dell_uid") String dell_uid);


    /**
     * 获取可以给哪些人送礼物
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v4/qiyu490/giveGiftList")
    @FormUrlEncoded
    Observable<CommonListResult<SendTop>> giveGiftList(@Field("uid") String uid,@Field("type") String type);


    /**
     * Posts auid to v5/qiyu510/getActivityPlayUrl and reads a list of ActivityPlayUrlBean, so
     * callers that pick an entry by index must allow for zero entries. It belongs to the
     * v5/qiyu510 group with talkList, outTalk, quitTalk, changePhone and changeTalkList. Those
     * calls key the room by auid or room_uid, and this one uses auid.
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v5/qiyu510/getActivityPlayUrl")
    @FormUrlEncoded
    Observable<CommonListResult<ActivityPlayUrlBean>> getActivityPlayUrl(@Field("auid") String auid);

    /**
     * 踢出聊天
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v5/qiyu510/outTalk")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> outTalk(@Field("room_uid") String room_uid,
                                                 @Field("admin_uid") String admin_uid,
                                                 @Field("dell_uid") String dell_uid);

    /**
     * 退出聊天
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v5/qiyu510/quitTalk")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> quitTalk(@Field("auid") String auid,
                                                  @Field("uid") String uid);

    /**
     * 切换设备
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v5/qiyu510/changePhone")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> changePhone(@Field("auid") String auid,
                                                  @Field("uid") String uid, @Field("type")String type);

    /**
     * 设备状态
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v5/qiyu510/changePhoneStatus")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> changePhoneStatus(@Field("auid") String auid, @Field("type") String type);

    /**
     * 前后置摄像头切换
     * @return
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v5/qiyu510/changeCameraStatus")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> changeCameraStatus(@Field("auid") String auid, @Field("target_uid") String target_uid, @Field("type") String type);

    /**
     * 房间聊天切换
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v5/qiyu510/changeTalkList")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> changeTalkList(@Field("auid") String auid, @Field("index") String index, @Field("handle_uid") String handle_uid);

    /**
     * Posts delluid and uid to /q101/setnologin, and the leading slash resolves it against the
     * host root. setnospeaking just below takes uid first and delluid second, the reverse order.
     * All of these are Strings, so swapped arguments compile and send the acting uid and the
     * target uid in each other's places.
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q101/setnologin")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> setnologin(@Field("delluid") String delluid, @Field("uid") String uid);

    /**
     * 发送禁言
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/setnospeaking")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> setnospeaking(@Field("uid") String uid,@Field("delluid") String delluid
            ,@Field("crid") String crid,@Field("type") String type,@Field("timespan") String timespan);

    /**
     * 跑得快结构体
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("v4/qiyu/isOpenGeneral")
    Observable<CommonParseModel<OpenGeneralBean>> isOpenGeneral();

    /**
     * 1.首次直播埋点
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v4/qiyu/isFirstLive")
    @FormUrlEncoded
    Observable<CommonParseModel<FirstLiveBean>> isFirstLive(@Field("uid") int uid);

    /**
     * 3.连续周数埋点，邀请家族数埋点接口
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q103/inviteOrganize")
    @FormUrlEncoded
    Observable<CommonParseModel<InviteModel>> inviteOrganize(@Field("uid") String uid,@Field("invited_uid") String invited_uid);

    /**
     * 4.h5开播按钮
     * @param uid
     * @return
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("activity/isRecharge")
    @FormUrlEncoded
    Observable<CommonParseModel<IsRechargeModel>> isRecharge(@Field("uid") String uid);

    /**
     * 获取金币处理接口
     * @return
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v4/qiyu443/getDailyShell")
    @FormUrlEncoded
    Observable<CommonParseModel<ShellBean>> getDailyShell(@Field("uid") String uid);

    /**
     *  获取守护本周数量
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q103/guardweek")
    @FormUrlEncoded
    Observable<CommonParseModel<GuardWeek>> getGuardState(@Field("uid") String uid);

    /**
     * 获取金币接口,获取银币接口
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v4/qiyu420/refreshState")
    @FormUrlEncoded
    Observable<CommonParseModel<RoomState>> refreshState(@Field("uid") String uid);

    /**
     * 私信间发送互动消息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("v4/qiyu430/isSendWhisper")
    @FormUrlEncoded
    Observable<CommonListResult<String>> isSendWhisperToHost(@Field("uid") String uid, @Field("auid") String auid);

    /**
     * 获取是否可以发免费私信
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/roommember")
    @FormUrlEncoded
    Observable<CommonListResult<MamberModel>> getRoomMember(@Field("rid") String rid, @Field("cpi") String cpi, @Field("uid") String uid);

    /**
     * Overload of getRoomMember on the same live/roommember path, adding only is_list. Java picks
     * the overload by argument count. If is_list is null, the key is dropped, so the request body
     * matches the three-argument form: rid, cpi and uid alone.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/roommember")
    @FormUrlEncoded
    Observable<CommonListResult<MamberModel>> getRoomMember(@Field("rid") String rid, @Field("cpi") String cpi, @Field("uid") String uid,@Field("is_list") String is_list);

    /**
     * 获取管理员等表单项
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/groupmanage")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> getGroupManage(@Field("uid") String uid, @Field("adminUid") String adminUid, @Field("command") String command, @Field("type") String type, @Field("dellUid") String dellUid, @Field("cpi") String cpi);

    /**
     * 根据uid判断有没有在黑名单中
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/groupmanage")
    @FormUrlEncoded
    Observable<CommonListResult<String>> isInBlackList(@Field("uid") String uid, @Field("adminUid") String adminUid, @Field("command") String command, @Field("type") String type, @Field("dellUid") String dellUid, @Field("cpi") String cpi);

    /**
     * 关闭直播间自动销毁接口
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("live/destroyGroup")
    @FormUrlEncoded
    Observable<CommonParseModel<String>> destroyGroup(@Field("uid") String uid);

    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q100/chooseTransfer")
    Observable<CommonListResult<TransBean>> chooseTransfer();

    /**
     * 游戏翻牌金额获取
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q102/newsgshowgain")
    @FormUrlEncoded
    Observable<RewordBean> getSanguoReword(@Field("uid") String uid);


    /**
     * 游戏显示牌
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q102/newsgdisplay")
    @FormUrlEncoded
    Observable<ResultBean> getSanguoResult(@Field("uid") String uid);

    /**
     * 游戏log
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q102/newsglog")
    Observable<RecordBean> getSanguoRecord();

    /**
     * 三国时间
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("milliseconds")
    Observable<CommonListResult<String>> getSanguoTime();

    /**
     * 游戏开始
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q102/newsgstart")
    @FormUrlEncoded
    Observable<CommonParseModel<SanguoBean>> startSanguoGame(@Field("uid") String uid);

    /**
     * 游戏投注
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q102/newsgchipin")
    @FormUrlEncoded
    Observable<BetBean> betSanguoMoney(@Field("uid") String uid, @Field("camp") String camp, @Field("amount") String cpi,
                                       @Field("ischipin") String isChipin);

    /**
     * 获取限制游戏等级
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/q103/getLimitGameLv")
    Observable<CommonParseModel<LimitGameLvModel>> getLimitGameLv(@Query("uid") int uid);

    /**
     * 直播间圣诞活动信息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/activity/getRoomChristmas")
    @FormUrlEncoded
    Observable<CommonParseModel<ChristmasBean>> getRoomChristmas(@Field("auid") int auid);

    /**
     * 茅台页面头部信息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/maotai/maotaiPageHeadInfo")
    @FormUrlEncoded
    Observable<CommonParseModel<MaotaiHeadBean>> maotaiPageHeadInfo(@Field("uid") int uid);

    /**
     * 茅台抢购流水
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/maotai/grabFlow")
    @FormUrlEncoded
    Observable<CommonListResult<MtGrabFlowBean>> getGrabFlow(@Field("page") int page, @Field("bar") int bar, @Field("position") int position, @Field("flag") int flag);

    /**
     * 茅台幸运用户列表
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/maotai/luckyUserList")
    @FormUrlEncoded
    Observable<CommonListResult<MtLuckyUserBean>> getLuckyUserList(@Field("page") int page, @Field("bar") int bar);

    /**
     * Posts ouid, uid and status to /v4/qiyu/anchorlmcorresponding. The other anchor's uid comes
     * first, unlike most methods here, and all three are Strings, so a swapped call compiles.
     * status is a String, so an int code must be converted first, for example String.valueOf(1)
     * gives "1". The leading slash sets this path apart from wxShareTitle and isOpenGeneral under
     * "v4/qiyu/", and the two resolve to different places when the base URL has a path.
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v4/qiyu/anchorlmcorresponding")
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> anchorlmcorresponding(@Field("ouid")String ouid,@Field("uid")String uid, @Field("status")String status);
}
