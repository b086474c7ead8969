/*
 * Exposes room, live-stream, mail, PK, group-chat and mini-game server calls to the rest of the
 * app as RxJava Observables. Each method forwards its arguments unchanged and in the declared
 * order to the same-named apiService method. It usually passes that result through one of four
 * imported helpers chosen by the return shape: filterHttpCode for single objects,
 * listFilterHttpCode for plain List results, onlyFilterHttpCode for CommonParseModel results and
 * listOnlyFilterHttpCode for CommonListResult results. The value is then wrapped in a
 * SimpleDataSource whose asObservable() is returned, except that four Sanguo game methods skip the
 * helper. The class declares no fields, and although it is open, its methods are final, so
 * subclasses add calls rather than override these.
 */
package com.galmeto.base.service.room

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.ActivityPlayUrlBean
import com.galmeto.base.bean.AllTaskBean
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.BetBean
import com.galmeto.base.bean.ChristmasBean
import com.galmeto.base.bean.CoinBean
import com.galmeto.base.bean.CoinProcessBean
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.bean.EndLiveBean
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.EnterRoomExtraInfo
import com.galmeto.base.bean.FirstLiveBean
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GuardWeek
import com.galmeto.base.bean.HotrankModel
import com.galmeto.base.bean.InviteModel
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LimitGameLvModel
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.base.bean.LiveChatBean
import com.galmeto.base.bean.LiveFansBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LiveShellBean
import com.galmeto.base.bean.LivingBean
import com.galmeto.base.bean.MailBoxItemBean
import com.galmeto.base.bean.MailDetailBean
import com.galmeto.base.bean.MailPropMsgBean
import com.galmeto.base.bean.MailSearchUserBean
import com.galmeto.base.bean.MailSendResultBean
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.bean.MaotaiHeadBean
import com.galmeto.base.bean.MtGrabFlowBean
import com.galmeto.base.bean.MtLuckyUserBean
import com.galmeto.base.bean.MyCapitalModel
import com.galmeto.base.bean.NoReadMailBean
import com.galmeto.base.bean.OpenGeneralBean
import com.galmeto.base.bean.PKLiveAnchorBean
import com.galmeto.base.bean.PKStateBean
import com.galmeto.base.bean.PKValueBean
import com.galmeto.base.bean.PkProcessNewBean
import com.galmeto.base.bean.PkRequestBean
import com.galmeto.base.bean.PkRequestNewBean
import com.galmeto.base.bean.PushUrlModel
import com.galmeto.base.bean.RecordBean
import com.galmeto.base.bean.ResponsePKBean
import com.galmeto.base.bean.ResultBean
import com.galmeto.base.bean.RewordBean
import com.galmeto.base.bean.RoomState
import com.galmeto.base.bean.SanguoBean
import com.galmeto.base.bean.SendMailOverBean
import com.galmeto.base.bean.SendTop
import com.galmeto.base.bean.ShareBean
import com.galmeto.base.bean.ShareModel
import com.galmeto.base.bean.ShellBean
import com.galmeto.base.bean.StartLiveModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.TransBean
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * 仓库管理
 */
open class RoomReposity : BaseReposity<RoomService>() {

    /**
     * Fetches link-mic entries for one streamer; the lambda body is a single listFilterHttpCode
     * call, so the Observable emits the value that helper returns, typed as List<LinkMicInfoBean>.
     */
    fun getmixlminfo(
        liverID: String
    ): Observable<List<LinkMicInfoBean>> = SimpleDataSource<List<LinkMicInfoBean>> {
        // The explicit <LinkMicInfoBean> type argument matches the declared Observable type;
        // getActivityPlayUrl calls the same helper without one and lets Kotlin infer it from the
        // return type.
        listFilterHttpCode<LinkMicInfoBean>(apiService.getmixlminfo(liverID))
    }.asObservable()


    /**
     * 获取我能发送礼物列表
     */
    fun getMyCanSendMailProp(
        uid: String
    ): Observable<List<MailPropMsgBean>> = SimpleDataSource<List<MailPropMsgBean>> {
        // The element type given to the helper must agree with the List<MailPropMsgBean> the
        // SimpleDataSource is declared with, or the lambda will not compile.
        listFilterHttpCode<MailPropMsgBean>(apiService.getMyCanSendMailProp(uid))
    }.asObservable()


    /**
     * 删除邮件
     */
    fun deleteMail(
        mailId:Int,
        is_sender:Int
    ): Observable<Any> = SimpleDataSource<Any> {
        // The payload type is Any, so subscribers can rely only on the success or error signal,
        // not on a typed result.
        filterHttpCode(apiService.deleteMail(mailId,is_sender))
    }.asObservable()

    /**
     * 发件箱
     */
    fun sendMailList(
        uid: String,
        cpi:Int
    ): Observable<List<SendMailOverBean>> = SimpleDataSource<List<SendMailOverBean>> {
        // cpi is an Int here, while getAllLiveRoom takes cpi as a String; each wrapper mirrors the
        // type its service method expects, so any conversion happens at the call site.
        listFilterHttpCode<SendMailOverBean>(apiService.sendMailList(uid,cpi))
    }.asObservable()

    /**
     * 发邮件，检索用户
     */
    fun searchUserByUid(
        searchUid: String
    ): Observable<MailSearchUserBean> = SimpleDataSource<MailSearchUserBean> {
        // searchUid is passed through without trimming or an empty check, so whatever the caller
        // supplies reaches the service unchanged.
        filterHttpCode(apiService.searchUserByUid(searchUid))
    }.asObservable()


    /**
     * 删除全部邮件
     */
    fun deleteAllMail(
        is_sender:Int
    ): Observable<Any> = SimpleDataSource<Any> {
        // This gives the same Any-typed, completion-only contract as deleteMail, but sends only
        // the is_sender flag and no mail id.
        filterHttpCode(apiService.deleteAllMail(is_sender))
    }.asObservable()


    /**
     * 发送邮件
     */
    fun sendMail(
        ruid:Int,
        prop_msg:String
    ): Observable<MailSendResultBean> = SimpleDataSource<MailSendResultBean> {
        // Neither ruid nor the caller-built prop_msg string is validated or encoded in this layer
        // before it is handed to the service.
        filterHttpCode(apiService.sendMail(ruid,prop_msg))
    }.asObservable()

    /**
     * 领取邮件
     */
    fun revceiveMail(
        mailId:Int
    ): Observable<Any> = SimpleDataSource<Any> {
        filterHttpCode(apiService.revceiveMail(mailId))
    }.asObservable()

    /**
     *主播连麦确定
     */
    fun anchorlmcorresponding(userId:String,liverId:String,result:String): Observable<Any> =
    SimpleDataSource<Any> {
        // userId, liverId and result are all Strings and are passed in that order; because they
        // share a type, swapping two of them at a call site compiles and sends the wrong values.
        filterHttpCode(apiService.anchorlmcorresponding(userId,liverId,result))
    }.asObservable()


    /**
     * 邮箱详情
     */
    fun getMailDetail(
        mailUid: Int
    ): Observable<MailDetailBean> = SimpleDataSource<MailDetailBean> {
        // mailUid is an Int, unlike the String uid that the mailbox listing calls take.
        filterHttpCode(apiService.getMailDetail(mailUid))
    }.asObservable()

    /**
     * 主播发起连麦
     */
    fun linkMixStart(
        userId:String,liverId:String
    ): Observable<Any> = SimpleDataSource<Any> {
        // The argument order here is userId then liverId, which is the reverse of linkMixCancel
        // below; check each signature when adding a call.
        filterHttpCode(apiService.linkMixStart(userId,liverId))
    }.asObservable()

    /**
     *	主播连麦取消
     */
    fun linkMixCancel(
        liverId:String
        ,userId:String
    ): Observable<Any> = SimpleDataSource<Any> {
        // liverId comes first and userId second, and they are forwarded to
        // apiService.linkMixCancel in that same order.
        filterHttpCode(apiService.linkMixCancel(liverId,userId))
    }.asObservable()


    /**
     * 进入直播异常上报
     */
    fun enterexception(
        userId:String
        ,liverId:String
        ,roomId:String
    ): Observable<Any> = SimpleDataSource<Any> {
        // All three ids are Strings, forwarded as userId, liverId, roomId; the Any result carries
        // no typed data.
        filterHttpCode(apiService.enterexception(userId,liverId,roomId))
    }.asObservable()

    /**
     * 获取房间列表
     */
    fun getAllLiveRoom(
        posi: String
        ,v:String
        ,cpi:String
        ,uid:String
    ): Observable<List<LiveModel>> = SimpleDataSource<List<LiveModel>> {
        // All four arguments are Strings. The same LiveModel element type is returned by
        // getFamilyliver, but that method emits a CommonListResult through listOnlyFilterHttpCode
        // instead of a bare List.
        listFilterHttpCode<LiveModel>(apiService.getAllLiveRoom(posi,v,cpi,uid))
    }.asObservable()

    /**
     * 退出房间
     */
    fun getOutroom(
        uid:String
        ,rid:String
        ,orderNum:Int
        ): Observable<Any> = SimpleDataSource<Any> {
        // orderNum is the only Int among the three arguments and stays last, matching the service
        // call.
        filterHttpCode(apiService.getOutroom(uid, rid, orderNum))
    }.asObservable()

    /**
     * 主播推流地址
     */
    fun mypushurl(
        uid:String
        ): Observable<PushUrlModel> = SimpleDataSource<PushUrlModel> {
        filterHttpCode(apiService.mypushurl(uid))
    }.asObservable()

    /**
     *  获取直播间直播活动流信息
     */
    fun getActivityPlayUrl(liverId: String): Observable<List<ActivityPlayUrlBean>> = SimpleDataSource<List<ActivityPlayUrlBean>> {
        // There is no explicit type argument here, so Kotlin infers ActivityPlayUrlBean from the
        // SimpleDataSource type parameter; changing the declared return type changes what the
        // helper is asked for.
        listFilterHttpCode(apiService.getActivityPlayUrl(liverId))
    }.asObservable()

    /**
     * 禁言踢人
     */
    fun outTalk(room_uid:String
                ,admin_uid:String
                ,dell_uid:String): Observable<Any> = SimpleDataSource<Any> {
        // room_uid, admin_uid and dell_uid are same-typed Strings passed by position, so their
        // order at the call site is the only thing keeping them apart.
        filterHttpCode(apiService.outTalk(room_uid,admin_uid,dell_uid))
    }.asObservable()

    /**
     * 退出群聊
     */
    fun quitTalk(auid:String
                ,uid:String): Observable<Any> = SimpleDataSource<Any> {
        // auid comes before uid; the Any result only signals whether the call succeeded.
        filterHttpCode(apiService.quitTalk(auid,uid))
    }.asObservable()

    /**
     *  推流成功日志
     */
    fun successPushLog(talk_logid:String
                ,dell_uid:String): Observable<Any> = SimpleDataSource<Any> {
        // talk_logid and dell_uid are forwarded as they are; nothing typed comes back.
        filterHttpCode(apiService.successPushLog(talk_logid,dell_uid))
    }.asObservable()

    /**
     * Forwards auid, uid and type in that order to apiService.changePhone and emits the Any
     * result, so callers learn only whether the request completed or failed.
     */
    fun changePhone(auid:String
                ,uid:String,type:String): Observable<Any> = SimpleDataSource<Any> {
        filterHttpCode(apiService.changePhone(auid,uid,type))
    }.asObservable()

    /**
     * Emits one AllTaskBean object for the given auid rather than a List, so it goes through
     * filterHttpCode and not listFilterHttpCode.
     */
    fun talkList(auid:String): Observable<AllTaskBean> = SimpleDataSource<AllTaskBean> {
        filterHttpCode(apiService.talkList(auid))
    }.asObservable()

    /**
     * Sends auid, index and handle_uid to apiService.changeTalkList. index is a String, so a
     * numeric position must be converted by the caller first.
     */
    fun changeTalkList(auid:String, index:String,handle_uid:String): Observable<Any> = SimpleDataSource<Any> {
        filterHttpCode(apiService.changeTalkList(auid,index,handle_uid))
    }.asObservable()

    /**
     * Takes only auid and type and, like changePhone, emits Any through filterHttpCode.
     */
    fun changePhoneStatus(auid:String,type:String): Observable<Any> = SimpleDataSource<Any> {
        filterHttpCode(apiService.changePhoneStatus(auid,type))
    }.asObservable()

    /**
     *  开启直播
     */
    fun startlive(
        uid: String
        ,username: String
        ,avatar: String
        ,secret: String
        ,title: String
        ,cover: String
        ,chatRoomId: String
        ,avRoomId: String
        ,longitude: String
        ,latitude: String
        ,address: String
        ,is_activity: Int
        ,room_type: Int): Observable<StartLiveModel> = SimpleDataSource<StartLiveModel> {
        // The thirteen arguments are forwarded by position in exactly the declared order. Eleven
        // of them are Strings, including longitude and latitude, and only is_activity and
        // room_type are Ints, so reordering parameters here or in the service without matching the
        // other side would compile and send the wrong fields.
        filterHttpCode(apiService.startlive(uid, username, avatar, secret, title, cover, chatRoomId,
        avRoomId, longitude, latitude, address, is_activity, room_type
        ))
    }.asObservable()

    /**
     *  禁言用户/ 解除禁言
     */
    fun setnospeaking(
        uid: String
        ,delluid: String
        ,crid: String
        ,type: String
        ,timespan: String): Observable<Any> = SimpleDataSource<Any> {
        // type and timespan are Strings as well, so a numeric duration has to be formatted by the
        // caller before this call.
        filterHttpCode(apiService.setnospeaking(uid,delluid,crid,type,timespan))
    }.asObservable()


    /**
     *   踢出群聊/拉入群聊
     */
    fun getGroupManage(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String): Observable<Any> = SimpleDataSource<Any> {
        // This has the same six-String parameter list as isInBlackList, but it emits Any through
        // filterHttpCode, while isInBlackList emits a CommonListResult<String> through
        // listOnlyFilterHttpCode.
        filterHttpCode(apiService.getGroupManage(uid,adminUid,command,type,dellUid,cpi))
    }.asObservable()

    /**
     *   登录用户权限管理
     */
    fun setnologin(delluid: String, uid: String): Observable<Any> = SimpleDataSource<Any> {
        // delluid comes before uid here, the opposite of most methods in this class, and the two
        // are forwarded in that order.
        filterHttpCode(apiService.setnologin(delluid,uid))
    }.asObservable()

    /**
     *  邀请公会长
     */
    fun inviteOrganize(uid: String, invited_uid: String ): Observable<InviteModel> = SimpleDataSource<InviteModel> {
        // uid is the first argument and invited_uid the second; a single InviteModel comes back
        // through filterHttpCode.
        filterHttpCode(apiService.inviteOrganize(uid,invited_uid))
    }.asObservable()

    /**
     *   用户余额
     */
    fun mycoinremain(uid: String): Observable<CoinBean> = SimpleDataSource<CoinBean> {
        filterHttpCode(apiService.mycoinremain(uid))
    }.asObservable()

    /**
     *   删除群聊
     */
    fun destroyGroup(uid: String): Observable<String> = SimpleDataSource<String> {
        // The payload type is String, which filterHttpCode gets by inference from the declared
        // Observable<String>.
        filterHttpCode(apiService.destroyGroup(uid))
    }.asObservable()

    /**
     *  判断用户是否有过充值记录
     */
    fun isRecharge(uid: String): Observable<IsRechargeModel> = SimpleDataSource<IsRechargeModel> {
        filterHttpCode(apiService.isRecharge(uid))
    }.asObservable()

    /**
     *  群黑名单
     */
    fun isInBlackList(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String): Observable<CommonListResult<String>> = SimpleDataSource<CommonListResult<String>> {
        // Emits a CommonListResult<String> wrapper rather than a bare List, like every other
        // listOnlyFilterHttpCode method here, so entries are read through that wrapper.
        listOnlyFilterHttpCode(apiService.isInBlackList(uid,adminUid,command,type,dellUid,cpi))
    }.asObservable()

    /**
     *   获取im 群公告
     */
    fun getAnnounce(uid: String): Observable<List<String>> = SimpleDataSource<List<String>> {
        // The announcements arrive as a List<String>, with the helper's element type inferred.
        listFilterHttpCode(apiService.getAnnounce(uid))
    }.asObservable()

    /**
     *   是否可向主播发送私聊消息
     */
    fun isSendWhisperToHost(uid: String, auid: String): Observable<List<String>> = SimpleDataSource<List<String>> {
        // The answer is typed as List<String> rather than a Boolean, so callers decide from the
        // list contents.
        listFilterHttpCode(apiService.isSendWhisperToHost(uid,auid))
    }.asObservable()

    /**
     * 获取守护状态
     */
    fun getGuardState(liverID: String): Observable<GuardWeek> = SimpleDataSource<GuardWeek> {
        filterHttpCode(apiService.getGuardState(liverID))
    }.asObservable()


    /**
     * 收件箱
     */
    fun getInBoxMailList(uid: String,
                         cpi:Int): Observable<List<MailBoxItemBean>> = SimpleDataSource<List<MailBoxItemBean>> {
        // cpi is an Int, as in sendMailList, so the two mailbox listings take the same argument
        // shape.
        listFilterHttpCode(apiService.getInBoxMailList(uid,cpi))
    }.asObservable()

    /**
     * 获取开关状态
     */
    fun switchState(posi:String ,uid:Int): Observable<Switch> = SimpleDataSource<Switch> {
        // posi is a String and uid an Int, and they are forwarded as posi, uid.
        filterHttpCode(apiService.switchState(posi,uid))
    }.asObservable()

    /**
     * 判断用户是否开启了公会
     */
    fun isOpenGeneral():Observable<OpenGeneralBean> = SimpleDataSource<OpenGeneralBean> {
        // Takes no arguments, so this call passes no user id to the service.
        filterHttpCode(apiService.isOpenGeneral())
    }.asObservable()


    /**
     * 获取游戏等级限制
     */
    fun getLimitGameLv(uid:Int):Observable<LimitGameLvModel> = SimpleDataSource<LimitGameLvModel> {
        filterHttpCode(apiService.getLimitGameLv(uid))
    }.asObservable()

    /**
     * 刷新房间状态
     */
    fun refreshState(uid: String): Observable<CommonParseModel<RoomState>> = SimpleDataSource<CommonParseModel<RoomState>> {
        // onlyFilterHttpCode yields a CommonParseModel<RoomState>, so subscribers receive the
        // wrapper and read RoomState from it, unlike the filterHttpCode methods, whose Observable
        // type is the bean itself.
        onlyFilterHttpCode(apiService.refreshState(uid))
    }.asObservable()

    /**
     * 获取公会主播列表
     */
    fun getFamilyliver(uid: String): Observable<CommonListResult<LiveModel>> = SimpleDataSource<CommonListResult<LiveModel>> {
        // Returns the same LiveModel elements as getAllLiveRoom, wrapped in CommonListResult and
        // keyed only by uid.
        listOnlyFilterHttpCode(apiService.getFamilyliver(uid))
    }.asObservable()

    /**
     * 获取房间内实时送礼排名
     */
    fun getHotRank(liverId: String): Observable<CommonParseModel<HotrankModel>> = SimpleDataSource<CommonParseModel<HotrankModel>> {
        // This method, getDailyShell and getDailyCoin each take a liverId String and emit a
        // CommonParseModel wrapper around their own bean type.
        onlyFilterHttpCode(apiService.getHotRank(liverId))
    }.asObservable()

    /**
     * 获取主播当前贝壳值
     */
    fun getDailyShell(liverId: String): Observable<CommonParseModel<ShellBean>> = SimpleDataSource<CommonParseModel<ShellBean>> {
        onlyFilterHttpCode(apiService.getDailyShell(liverId))
    }.asObservable()

    /**
     * 获取每日金币进度
     */
    fun getDailyCoin(liverId: String): Observable<CommonParseModel<CoinProcessBean>> = SimpleDataSource<CommonParseModel<CoinProcessBean>> {
        onlyFilterHttpCode(apiService.getDailyCoin(liverId))
    }.asObservable()

    /**
     * 获取房间成员
     */
    fun getRoomMember(rid: String, cpi: String, auid: String): Observable<CommonListResult<MamberModel>> = SimpleDataSource<CommonListResult<MamberModel>> {
        // This is the three-argument overload. Kotlin picks between it and the four-argument
        // version by arity, and each forwards to the service overload with the same argument
        // count.
        listOnlyFilterHttpCode(apiService.getRoomMember(rid, cpi, auid))
    }.asObservable()

    /**
     * 获取房间成员
     */
    fun getRoomMember(rid: String, cpi: String, auid: String, is_list: String): Observable<CommonListResult<MamberModel>> = SimpleDataSource<CommonListResult<MamberModel>> {
        // is_list is the only extra String; apart from it, this overload behaves like the one
        // above.
        listOnlyFilterHttpCode(apiService.getRoomMember(rid, cpi, auid, is_list))
    }.asObservable()

    /**
     * 获取banner
     */
    fun getBanner(uid: Int, liverId: String, posi: String, auth: String): Observable<List<BannerModel>> =
            SimpleDataSource<List<BannerModel>> {
                // uid is an Int, while liverId, posi and auth are Strings, and all four are
                // forwarded in order.
                listFilterHttpCode(apiService.getBanner(uid, liverId, posi, auth))
            }.asObservable()

    /**
     *   分享接口
     */
    fun sharecallback(uid: String, sharer: String): Observable<ShareModel> = SimpleDataSource<ShareModel> {
        filterHttpCode(apiService.sharecallback(uid, sharer))
    }.asObservable()

    /**
     *   三国游戏时间
     */
    fun getSanguoTime(): Observable<CommonListResult<String>> = SimpleDataSource<CommonListResult<String>> {
        // Takes no arguments and emits a CommonListResult<String>.
        listOnlyFilterHttpCode(apiService.getSanguoTime())
    }.asObservable()

    /**
     *    押注接口
     */
    fun betSanguoMoney(uid: String, camp: String, amount: String, ischipin: String): Observable<BetBean> = SimpleDataSource<BetBean> {
        // No helper wraps this call: the BetBean comes straight from apiService.betSanguoMoney
        // into SimpleDataSource, so no filter step sits between them as it does in most methods
        // here. All four arguments, amount included, are Strings.
        apiService.betSanguoMoney(uid, camp, amount, ischipin)
    }.asObservable()

    /**
     *    押注结果
     */
    fun getSanguoResult(uid: String): Observable<ResultBean> = SimpleDataSource<ResultBean> {
        // Like betSanguoMoney, this passes the raw service result to SimpleDataSource without any
        // filter helper.
        apiService.getSanguoResult(uid)
    }.asObservable()

    /**
     *    领取返奖
     */
    fun getSanguoReword(uid: String): Observable<RewordBean> = SimpleDataSource<RewordBean> {
        // This is also unwrapped by any helper; the RewordBean is emitted as the service returns
        // it.
        apiService.getSanguoReword(uid)
    }.asObservable()

    /**
     *    历史记录
     */
    fun getSanguoRecord(): Observable<RecordBean> = SimpleDataSource<RecordBean> {
        // Takes no arguments and, like the other Sanguo bet calls, uses no filter helper.
        apiService.getSanguoRecord()
    }.asObservable()

    /**
     * 开始新 一轮三国游戏
     */
    fun startSanguoGame(uid: String): Observable<CommonParseModel<SanguoBean>> = SimpleDataSource<CommonParseModel<SanguoBean>> {
        // Unlike the four bet, result, reward and record calls above, this one goes through
        // onlyFilterHttpCode and emits a CommonParseModel<SanguoBean>.
        onlyFilterHttpCode(apiService.startSanguoGame(uid))
    }.asObservable()

    /**
     *    主播结束直播
     */
    fun liverEndLive(uid: Int, watchCount: String, timeSpan: String, admireCount: String = "0", v: String = "v1"): Observable<EndLiveModel> = SimpleDataSource<EndLiveModel> {
        // admireCount defaults to "0" and v to "v1", so callers that pass only uid, watchCount and
        // timeSpan send those literals. watchCount and timeSpan are Strings even though uid is an
        // Int.
        filterHttpCode(apiService.liverEndLive(uid, watchCount, timeSpan, admireCount, v))
    }.asObservable()

    /**
     *   直播结束页面
     */
    fun endLivePage(uid: Int): Observable<EndLiveBean> = SimpleDataSource<EndLiveBean> {
        filterHttpCode(apiService.endLivePage(uid))
    }.asObservable()

    /**
     *   查看用户是否接收或者发送过私信 统计
     */
    fun whisperStatistics(uid: Int, is_send: String): Observable<Any> = SimpleDataSource<Any> {
        // is_send is a String flag, and the Any result gives only success or error.
        filterHttpCode(apiService.whisperStatistics(uid, is_send))
    }.asObservable()

    /**
     *   获取道具价格
     */
    fun getallprice(uid: Int): Observable<UsepropConfigModel> = SimpleDataSource<UsepropConfigModel> {
        // Returns a UsepropConfigModel, the same type that sendAndBuyDanmu emits.
        filterHttpCode(apiService.getallprice(uid))
    }.asObservable()

    /**
     *   用户选择转换币种
     */
    fun chooseTransfer(): Observable<List<TransBean>> = SimpleDataSource<List<TransBean>> {
        // Takes no arguments and returns the full List<TransBean> through listFilterHttpCode.
        listFilterHttpCode(apiService.chooseTransfer())
    }.asObservable()

    /**
     *  直播间 礼物面板 发送礼物
     */
    fun sendAndBuyGift(uid: Int,receiveId: String, giftId: String, giftNub: String, sp: String, isSendToLiver: String, order_num: Int):
            Observable<CommonParseModel<GiftAnimationModel.DataBean>> = SimpleDataSource<CommonParseModel<GiftAnimationModel.DataBean>> {
        // Of the seven arguments, uid and order_num are Ints and the rest are Strings, all
        // forwarded in order. The payload is the nested GiftAnimationModel.DataBean wrapped in
        // CommonParseModel.
        onlyFilterHttpCode(apiService.sendAndBuyGift(uid,receiveId, giftId, giftNub, sp, isSendToLiver, order_num))
    }.asObservable()

    /**
     *     每日任务
     */
    fun getDailySilverTask(uid: Int): Observable<DailyTask> = SimpleDataSource<DailyTask> {
        filterHttpCode(apiService.getDailySilverTask(uid))
    }.asObservable()

    /**
     *      完成任务
     */
    fun finishTask(uid: Int, flag: String): Observable<DailyTask> = SimpleDataSource<DailyTask> {
        // Emits the same DailyTask type as getDailySilverTask, so the same handling applies to
        // both responses.
        filterHttpCode(apiService.finishTask(uid, flag))
    }.asObservable()

    /**
     *      任务上报
     */
    fun taskReport(uid: Int, flag: String): Observable<Any> = SimpleDataSource<Any> {
        // Takes the same uid and flag as finishTask but emits Any instead of a DailyTask.
        filterHttpCode(apiService.taskReport(uid, flag))
    }.asObservable()

    /**
     *      发送弹幕
     */
    fun sendAndBuyDanmu(uid: String, liverId: String, field: String, contents: String): Observable<UsepropConfigModel> = SimpleDataSource<UsepropConfigModel> {
        // All four arguments are Strings; the result type is UsepropConfigModel rather than a
        // danmu-specific bean.
        filterHttpCode(apiService.sendAndBuyDanmu(uid, liverId, field, contents))
    }.asObservable()

    /**
     *   是否允许私聊
     */
    fun isSendWhisper(uid: String): Observable<Any> = SimpleDataSource<Any> {
        filterHttpCode(apiService.isSendWhisper(uid))
    }.asObservable()

    /**
     * 转换金币
     */
    fun transfer(uid: String): Observable<Any> = SimpleDataSource<Any> {
        filterHttpCode(apiService.transfer(uid))
    }.asObservable()

    /**
     *  获取主播直播状态
     */
    fun checkLiveStatus(auid: Int, timeSpan: Int): Observable<LivingBean> = SimpleDataSource<LivingBean> {
        // Both auid and timeSpan are Ints here, whereas liverEndLive takes timeSpan as a String.
        filterHttpCode(apiService.checkLiveStatus(auid, timeSpan))
    }.asObservable()

    /**
     * Forwards uid to apiService.zscallback and emits the Any result, which is usable only as a
     * success or error signal.
     */
    fun zscallback(uid: Int): Observable<Any> = SimpleDataSource<Any> {
        filterHttpCode(apiService.zscallback(uid))
    }.asObservable()

    /**
     *  获取用户所有资产
     */
    fun mycapital(uid: String): Observable<MyCapitalModel> = SimpleDataSource<MyCapitalModel> {
        filterHttpCode(apiService.mycapital(uid))
    }.asObservable()

    /**
     * 获取微信分享的title
     */
    fun wxShareTitle(posi: String): Observable<ShareBean> = SimpleDataSource<ShareBean> {
        filterHttpCode(apiService.wxShareTitle(posi))
    }.asObservable()

    /**
     *  是否第一次直播
     */
    fun isFirstLive(uid: Int): Observable<FirstLiveBean> = SimpleDataSource<FirstLiveBean> {
        filterHttpCode(apiService.isFirstLive(uid))
    }.asObservable()

    /**
     *  根据posi查询私聊和连麦权限
     */
    fun isPrivateMsgAndLinkMac(uid: Int, ouid: Int, posi: Int): Observable<CommonParseModel<Any>> = SimpleDataSource<CommonParseModel<Any>> {
        // Takes three Int ids and emits a CommonParseModel<Any>, so the payload has no typed shape
        // and callers must cast what they read from it.
        onlyFilterHttpCode(apiService.isPrivateMsgAndLinkMac(uid, ouid, posi))
    }.asObservable()

    /**
     * PK主播列表
     */
    fun canPKLiveAnchorList(uid: Int, type: Int, cpi: Int): Observable<CommonListResult<PKLiveAnchorBean>> = SimpleDataSource<CommonListResult<PKLiveAnchorBean>> {
        listOnlyFilterHttpCode(apiService.canPKLiveAnchorList(uid, type, cpi))
    }.asObservable()

    /**
     * 搜索PK主播列表
     */
    fun searchPKLiveAnchorList(uid: Int, search_uid: String, type: Int, cpi: Int): Observable<CommonListResult<PKLiveAnchorBean>> = SimpleDataSource<CommonListResult<PKLiveAnchorBean>> {
        listOnlyFilterHttpCode(apiService.searchPKLiveAnchorList(uid, search_uid, type, cpi))
    }.asObservable()

    /**
     * PK主播列表
     */
    fun canPKLiveAnchorListNew(uid: Int, type: Int, cpi: Int): Observable<CommonListResult<PKLiveAnchorBean>> = SimpleDataSource<CommonListResult<PKLiveAnchorBean>> {
        // Has the same signature as canPKLiveAnchorList but calls
        // apiService.canPKLiveAnchorListNew; both emit CommonListResult<PKLiveAnchorBean>, so
        // callers pick the variant by name.
        listOnlyFilterHttpCode(apiService.canPKLiveAnchorListNew(uid, type, cpi))
    }.asObservable()

    /**
     * 搜索PK主播列表
     */
    fun searchPKLiveAnchorListNew(uid: Int, search_uid: String, type: Int, cpi: Int): Observable<CommonListResult<PKLiveAnchorBean>> = SimpleDataSource<CommonListResult<PKLiveAnchorBean>> {
        // Mirrors searchPKLiveAnchorList, with search_uid as a String between the Int uid and the
        // Int type and cpi.
        listOnlyFilterHttpCode(apiService.searchPKLiveAnchorListNew(uid, search_uid, type, cpi))
    }.asObservable()

    /**
     *主播发送PK请求
     */
    fun sendPKRequest(uid: String, ruid: String, is_to_game: String): Observable<PkRequestBean> = SimpleDataSource<PkRequestBean> {
        filterHttpCode(apiService.sendPKRequest(uid,ruid,is_to_game))
    }.asObservable()
    /**
     *主播发送PK请求
     */
    fun sendPKRequestNew(uid: String, ouid: String, is_pkAgain: Int, end_pk_id: String): Observable<PkRequestNewBean> = SimpleDataSource<PkRequestNewBean> {
        // Unlike sendPKRequest, this takes ouid, an Int is_pkAgain and end_pk_id, and it emits
        // PkRequestNewBean instead of PkRequestBean.
        filterHttpCode(apiService.sendPKRequestNew(uid,ouid,is_pkAgain,end_pk_id))
    }.asObservable()
    /**
     * 主播取消PK请求
     */
    fun cancelPKRequest(uid: String, ruid: String): Observable<Any> = SimpleDataSource<Any> {
        filterHttpCode(apiService.cancelPKRequest(uid,ruid))
    }.asObservable()
    /**
     *主播接受PK请求
     */
    fun receivePKRequest(uid: String, ruid: String, status: Int, today_noreceive: Int): Observable<Any> = SimpleDataSource<Any> {
        // status and today_noreceive are Ints. This emits Any, while responsePK, which takes the
        // same two Ints, emits a ResponsePKBean.
        filterHttpCode(apiService.receivePKRequest(uid,ruid,status,today_noreceive))
    }.asObservable()
    /**
     *是否有未读信件
     */
    fun haveNotReadMail(uid: Int): Observable<NoReadMailBean> = SimpleDataSource<NoReadMailBean> {
        filterHttpCode(apiService.haveNotReadMail(uid))
    }.asObservable()

    /**
     *-响应PK请求
     */
    fun responsePK(uid: String, pk_id: String, status: Int, today_noreceive: Int, old_pk_id: String): Observable<ResponsePKBean> = SimpleDataSource<ResponsePKBean> {
        // pk_id and old_pk_id are Strings here, but sureToMix takes old_pk_id as an Int, so the
        // same id needs different types on the two calls.
        filterHttpCode(apiService.responsePK(uid,pk_id,status,today_noreceive,old_pk_id))
    }.asObservable()

    /**
     *-再来一次pk  结束上一次pk
     */
    fun pkAgainEndPk(pk_id: String): Observable<Any> = SimpleDataSource<Any> {
        filterHttpCode(apiService.pkAgainEndPk(pk_id))
    }.asObservable()

    /**
     *-取消随机匹配pk
     */
    fun cancelRandPK(uid: String): Observable<Any> = SimpleDataSource<Any> {
        filterHttpCode(apiService.cancelRandPK(uid))
    }.asObservable()

    /**
     *连麦pk按钮
     */
    fun sureToMix(uid: String, pk_id: String, status: Int, is_pkAgain: Int, old_pk_id: Int): Observable<Any> = SimpleDataSource<Any> {
        // Takes five arguments: uid and pk_id as Strings, then status, is_pkAgain and old_pk_id as
        // Ints, forwarded in that order.
        filterHttpCode(apiService.sureToMix(uid,pk_id,status,is_pkAgain,old_pk_id))
    }.asObservable()

    /**
     *获取主播pk的状态
     */
    fun getPKStatus(auid: String, stage: Int): Observable<PKStateBean> = SimpleDataSource<PKStateBean> {
        // auid is a String and stage an Int; a single PKStateBean comes back.
        filterHttpCode(apiService.getPKStatus(auid,stage))
    }.asObservable()

    /**
     *获取pk进度条
     */
    fun getPKProgress(uid: String, auid: String): Observable<PkProcessNewBean> = SimpleDataSource<PkProcessNewBean> {
        filterHttpCode(apiService.getPKProgress(uid,auid))
    }.asObservable()

    /**
     * 获取PK混流接口
     */
    fun mixpkstream(
            command: String, selfUid: String, peerUid: String, pk_type: Int):
            Observable<List<Any>> = SimpleDataSource<List<Any>> {
        // The element type is Any, so the list entries have no typed shape. command, selfUid and
        // peerUid are Strings, and pk_type is an Int.
        listFilterHttpCode<Any>(apiService.mixpkstream(command, selfUid, peerUid, pk_type))
    }.asObservable()

    /**
     * 获取PK购买抢流排名
     */
    fun getPKBuyGrabTopUid(
            liverId: String):
            Observable<PKValueBean> = SimpleDataSource<PKValueBean> {
        filterHttpCode(apiService.getPKBuyGrabTopUid(liverId))
    }.asObservable()

    /**
     * 结束pk
     */
    fun endPKRequest(liverId: String, is_abnormal: String, get_suid: String,
                     pk_id: String):
            Observable<Any> = SimpleDataSource<Any> {
        // is_abnormal is a String and is forwarded with get_suid and pk_id after liverId, in that
        // order.
        filterHttpCode(apiService.endPKRequest(liverId, is_abnormal, get_suid, pk_id))
    }.asObservable()

    /**
     * 连麦混流
     */
    fun mixlmstream(command: String, liverId: String, viewerId: String):
            Observable<Any> = SimpleDataSource<Any> {
        // This emits Any through filterHttpCode, while mixpkstream above emits List<Any> through
        // listFilterHttpCode.
        filterHttpCode(apiService.mixlmstream(command, liverId, viewerId))
    }.asObservable()


    /**
    * 随机匹配直播间
     */
    fun randCanPKLiveAnchor(uid: String): Observable<PKLiveAnchorBean> = SimpleDataSource<PKLiveAnchorBean> {
        filterHttpCode(apiService.randCanPKLiveAnchor(uid))
    }.asObservable()

    /**
     * 随机匹配直播间
     */
    fun randCanPKLiveAnchorNew(uid: String): Observable<PKLiveAnchorBean> = SimpleDataSource<PKLiveAnchorBean> {
        // Has the same shape as randCanPKLiveAnchor, one String in and a single PKLiveAnchorBean
        // out, but calls the service's New variant.
        filterHttpCode(apiService.randCanPKLiveAnchorNew(uid))
    }.asObservable()


    /**
     * 圣诞节 检查并且  拉取活动
     */
    fun getRoomChristmas(auid: Int): Observable<ChristmasBean>  = SimpleDataSource<ChristmasBean> {
        // auid is an Int, and one ChristmasBean comes back through filterHttpCode.
        filterHttpCode(apiService.getRoomChristmas(auid))
    }.asObservable()

    /**
     * 房间内的送礼/上麦 排行接口
     */
    fun giveGiftList(uid: String, type: String): Observable<CommonListResult<SendTop>>  = SimpleDataSource<CommonListResult<SendTop>> {
        // type is a String that the service receives unchanged, and the result is wrapped in
        // CommonListResult<SendTop>.
        listOnlyFilterHttpCode(apiService.giveGiftList(uid,type))
    }.asObservable()

    /**
     * 发起或取消或接受聊天
     */
    fun sendInviteTalk(room_uid: String, admin_uid: String, dell_uid: String, type: String): Observable<CommonParseModel<Any>>  = SimpleDataSource<CommonParseModel<Any>> {
        onlyFilterHttpCode(apiService.sendInviteTalk(room_uid,admin_uid,dell_uid,type))
    }.asObservable()

    /**
     * 修改摄像头状态
     */
    fun changeCameraStatus(auid:String,target_uid:String,type:String): Observable<CommonParseModel<Any>> = SimpleDataSource<CommonParseModel<Any>> {
        // auid, target_uid and type are Strings sent in that order; the CommonParseModel<Any>
        // payload is untyped.
        onlyFilterHttpCode(apiService.changeCameraStatus(auid,target_uid,type))
    }.asObservable()

    /**
     * 进入直播间的附加信息
     */
    fun getRoomInfo(auid: String, uid: String): Observable<EnterRoomExtraInfo> = SimpleDataSource<EnterRoomExtraInfo> {
        // auid comes before uid, and one EnterRoomExtraInfo is emitted.
        filterHttpCode(apiService.getRoomInfo(auid,uid))
    }.asObservable()


    /**
     * 直播结束页 收益
     */
    fun endLivePageGain(uid: String): Observable<List<LiveShellBean>> = SimpleDataSource<List<LiveShellBean>> {
        // The three end-page calls below each make a separate request with the same uid, and any
        // merging of their lists is left to the caller.
        listFilterHttpCode(apiService.endLivePageGain(uid))
    }.asObservable()


    /**
     * 直播结束页 关注
     */
    fun endLivePageFollow(uid: String): Observable<List<LiveFansBean>> = SimpleDataSource<List<LiveFansBean>> {
        listFilterHttpCode(apiService.endLivePageFollow(uid))
    }.asObservable()

    /**
     * 直播结束页 聊天
     */
    fun endLivePageSay(uid: String): Observable<List<LiveChatBean>> = SimpleDataSource<List<LiveChatBean>> {
        listFilterHttpCode(apiService.endLivePageSay(uid))
    }.asObservable()


    /**
     * 获取抢购流水
     */
    fun getGrabFlow(page: Int, bar: Int, position: Int, flag: Int): Observable<List<MtGrabFlowBean>> = SimpleDataSource<List<MtGrabFlowBean>> {
        // page, bar, position and flag are all Ints and are forwarded in that order, so swapping
        // two at a call site still compiles.
        listFilterHttpCode(apiService.getGrabFlow(page, bar, position, flag))
    }.asObservable()


    /**
     * 获取中奖用户
     */
    fun getLuckyUserList(page: Int, bar: Int): Observable<List<MtLuckyUserBean>> = SimpleDataSource<List<MtLuckyUserBean>> {
        // page and bar are the same first two Int arguments that getGrabFlow takes.
        listFilterHttpCode(apiService.getLuckyUserList(page, bar))
    }.asObservable()


    /**
     * 获取页面头部信息
     */
    fun maotaiPageHeadInfo(uid: Int): Observable<MaotaiHeadBean> = SimpleDataSource<MaotaiHeadBean> {
        // Takes an Int uid and emits a single MaotaiHeadBean through filterHttpCode.
        filterHttpCode(apiService.maotaiPageHeadInfo(uid))
    }.asObservable()
}
