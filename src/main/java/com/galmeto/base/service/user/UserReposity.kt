/*
 * Wraps user-related server calls and returns each one as an RxJava Observable. Every public
 * method passes its arguments unchanged to the method of the same name on the inherited
 * apiService, which is typed by the UserService parameter of BaseReposity. It puts that call
 * inside a SimpleDataSource lambda and converts the source with asObservable. All but one call
 * first pass the service result through a helper from com.galmeto.base.ext, picked by the declared
 * result shape: filterHttpCode for single objects, listFilterHttpCode for List results, and
 * listOnlyFilterHttpCode for the paged CommonListResult. The class keeps no state of its own, so
 * the calls are independent and need no order; it is open, but its functions are final by Kotlin
 * default and cannot be overridden.
 */
package com.galmeto.base.service.user

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

/**
 * @Description: 用户相关接口
 */
open class UserReposity : BaseReposity<UserService>() {
    /**
     * @Description: 获取用户组织拥有的权限
     */
    fun getOrganizeUserType(type: Int): Observable<OrganizeUserTypeBean> =
        SimpleDataSource { apiService.getOrganizeUserType(type).filterHttpCode() }.asObservable()

    /**
     * @Description: 中间按钮配置
     */
    fun middleButtonConfig(): Observable<MiddleButtonConfigBean> =
        SimpleDataSource { apiService.middleButtonConfig().filterHttpCode() }.asObservable()

    /**
     * @Description: 用户个人信息
     */
    fun getUserInfo(userId: Int): Observable<UserInfo> = SimpleDataSource {
        // Takes the user id as an Int, while getUinfo and getRoomUserInfo identify the user by a
        // String peerId; callers must hold the id in the form each method expects.
        apiService.getUserInfo(userId).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 获取显示用户信息
     */
    fun getUinfo(peerId: String, flag: Int): Observable<UinfoModelWrap> = SimpleDataSource {
        // Yields the wrapper type UinfoModelWrap, while getRoomUserInfo, which receives the same
        // peerId and flag plus an auid, yields a bare UinfoModel; the flag is forwarded as given
        // with no range check here.
        apiService.getUinfo(peerId, flag).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 获取直播间用户信息
     */
    fun getRoomUserInfo(peerId: String, flag: Int, auid: String): Observable<UinfoModel> =
        SimpleDataSource {
            // auid is forwarded as the third argument exactly as received; nothing here checks it
            // against peerId.
            apiService.getRoomUserInfo(peerId, flag, auid).filterHttpCode()
        }.asObservable()


    /**
     * @Description: 用户守护列表
     */
    fun getFansRankList(
        uid: String,
        type: String,
        page: Int,
        room_type: String,
        mid: String
    ): Observable<CommonListResult<GuardianModel>> = SimpleDataSource {
        // This is the only method that uses listOnlyFilterHttpCode, and the only one whose result
        // is a CommonListResult rather than a plain List. Paging therefore goes through page plus
        // whatever that result type carries, and page is sent unchanged, with no lower bound
        // enforced here.
        apiService.getFansRankList(uid, type, page, room_type, mid).listOnlyFilterHttpCode()
    }.asObservable()

    /**
     * @Description: 用户等级数据
     */
    fun getUserLevel(uid: String): Observable<UserLevelModel> = SimpleDataSource {
        apiService.getUserLevel(uid).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 管理员列表
     */
    fun getManager(uid: String): Observable<List<ManagerModel>> = SimpleDataSource {
        // The List result goes through listFilterHttpCode, the helper this class pairs with every
        // method declared to return a plain List.
        apiService.getManager(uid).listFilterHttpCode()
    }.asObservable()

    /**
     * @Description: 用户管理员列表
     */
    fun getGroupadminList(
        uid: String,
        adminUid: String,
        mode: Int,
        managerType: String = "get"
    ): Observable<List<ManagerModel>> = SimpleDataSource {
        // The managerType default "get" is the only argument that separates this call from the
        // search, delete and add variants below, which share the same uid, adminUid and mode
        // parameters. A caller who passes another managerType changes the value sent to the
        // service method.
        apiService.getGroupadminList(uid, adminUid, mode, managerType).listFilterHttpCode()
    }.asObservable()

    /**
     * @desc 用户管理搜索
     */
    fun searchGroupadminList(
        uid: String,
        adminUid: String,
        mode: Int,
        managerType: String = "search"
    ): Observable<List<ManagerModel>> = SimpleDataSource {
        // It sends the same arguments as getGroupadminList, but to searchGroupadminList on the
        // service and with the default managerType "search"; the List result is filtered the same
        // way.
        apiService.searchGroupadminList(uid, adminUid, mode, managerType).listFilterHttpCode()
    }.asObservable()

    /**
     * @Description: 删除管理员
     */
    fun delGroupadmin(
        uid: String,
        adminUid: String,
        mode: Int,
        managerType: String = "del"
    ): Observable<Any> = SimpleDataSource {
        // The declared result is Any, so callers get no typed payload and should watch only for
        // success or error; managerType defaults to "del".
        apiService.delGroupadmin(uid, adminUid, mode, managerType).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 用户添加管理员
     */
    fun addGroupadmin(
        uid: String,
        adminUid: String,
        mode: Int,
        managerType: String = "add"
    ): Observable<ManagerModel> = SimpleDataSource {
        // Unlike the get and search variants, this returns one ManagerModel, so it uses
        // filterHttpCode rather than the list helper; managerType defaults to "add".
        apiService.addGroupadmin(uid, adminUid, mode, managerType).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 房间管理列表
     */
    fun getManagerGroupList(
        uid: String,
        adminUid: String,
        mode: Int,
        commandType: String,
        dellUid: String,
        managerType: String = "get"
    ): Observable<List<ManagerModel>> = SimpleDataSource {
        // commandType and dellUid must be supplied even for this listing call, because the method
        // forwards all six arguments in this order whatever the managerType default.
        apiService.getManagerGroupList(
            uid,
            adminUid,
            mode,
            commandType,
            dellUid,
            managerType
        ).listFilterHttpCode()
    }.asObservable()

    /**
     * @Description: 房间管理删除
     */
    fun delManagerGroupList(
        uid: String,
        adminUid: String,
        mode: Int,
        commandType: String,
        dellUid: String,
        managerType: String = "del"
    ): Observable<ManagerModel> = SimpleDataSource {
        // It has the same six parameters as getManagerGroupList, but defaults to "del" and yields
        // one ManagerModel through filterHttpCode instead of a list.
        apiService.delManagerGroupList(
            uid,
            adminUid,
            mode,
            commandType,
            dellUid,
            managerType
        ).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 房间管理员搜索
     */
    fun searchManagerGroupList(
        uid: String,
        adminUid: String,
        mode: Int,
        commandType: String,
        dellUid: String,
        managerType: String = "search"
    ): Observable<List<ManagerModel>> = SimpleDataSource {
        // It matches getManagerGroupList except for the service method and the "search" default;
        // both go through listFilterHttpCode.
        apiService.searchManagerGroupList(
            uid,
            adminUid,
            mode,
            commandType,
            dellUid,
            managerType
        ).listFilterHttpCode()
    }.asObservable()

    /**
     * @Description: 用户成就
     */
    fun getAchievement(uid: String): Observable<AchievementModel> = SimpleDataSource {
        apiService.getAchievement(uid).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 用户钱包
     */
    fun getMyWallet(uid: String): Observable<MyWalletModel> = SimpleDataSource {
        apiService.getMyWallet(uid).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 佩戴勋章
     */
    fun getWearMedals(uid: String, medals: String): Observable<Any> = SimpleDataSource {
        // medals arrives as one String and is sent as is, so any joining of several medals into
        // that string is up to the caller.
        apiService.getWearMedals(uid, medals).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 关注
     */
    fun followUser(
        mode: Int,
        type: String,
        followuid: String,
        rename: String
    ): Observable<FollowResponse> = SimpleDataSource {
        // Unlike every other method here, the service result goes straight into SimpleDataSource
        // with none of the filter helpers applied. The FollowResponse reaches the subscriber in
        // whatever form apiService returns it.
        apiService.followUser(mode, type, followuid, rename)
    }.asObservable()

    /**
     * @Description: 个人首页
     */
    fun userHomePage(userId: Int, mode: Int): Observable<UserHomePageModel> = SimpleDataSource {
        // Both userId and mode are forwarded untouched; mode is not checked here.
        apiService.userHomePage(userId, mode).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 获取个人信息
     */
    fun getMultInfo(userId: Int): Observable<EditInfoBean> = SimpleDataSource {
        apiService.getMultInfo(userId).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 家族列表
     */
    fun familyAnchorList(userId: Int): Observable<List<FamilyBean>> = SimpleDataSource {
        apiService.familyAnchorList(userId).listFilterHttpCode()
    }.asObservable()

    /**
     * @Description: 绑定微信
     */
    fun uidBindWeiXin(userId: Int, token: String): Observable<Any> = SimpleDataSource {
        apiService.uidBindWeiXin(userId, token).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 修改密码
     */
    fun modifyPwd(uid: String, oldpassword: String, newpassword: String): Observable<Any> =
        SimpleDataSource {
            // Both old and new passwords are forwarded exactly as given; this method does no
            // encoding or comparison of them.
            apiService.modifyPwd(uid, oldpassword, newpassword).filterHttpCode()
        }.asObservable()

    /**
     * @Description: 找回密码
     */
    fun lostPasswd(
        cellphone: String,
        password: String,
        code: String,
        cid: String
    ): Observable<Any> = SimpleDataSource {
        // It uses the same cellphone, code and cid trio as bindMobilePhone and cancelBindPhone,
        // each forwarded unchanged; sendSms is the only method in this class that takes a
        // cellphone without a code.
        apiService.lostPasswd(cellphone, password, code, cid).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 发送短信验证码
     */
    fun sendSms(cellphone: String, type: String): Observable<SmsResult> = SimpleDataSource {
        // type is forwarded as a String chosen by the caller; the SmsResult comes back through
        // filterHttpCode.
        apiService.sendSms(cellphone, type).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 绑定手机号
     */
    fun bindMobilePhone(
        userId: Int,
        cellphone: String,
        code: String,
        cid: String
    ): Observable<Any> = SimpleDataSource {
        apiService.bindMobilePhone(userId, cellphone, code, cid).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 解除手机号绑定
     */
    fun cancelBindPhone(
        userId: Int,
        cellphone: String,
        code: String,
        cid: String
    ): Observable<Any> = SimpleDataSource {
        apiService.cancelBindPhone(userId, cellphone, code, cid).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 意见反馈
     */
    fun postFeedBack(userId: Int, contact: String, content: String): Observable<Any> =
        SimpleDataSource {
            apiService.postFeedBack(userId, contact, content).filterHttpCode()
        }.asObservable()

    /**
     * @Description: 签到记录
     */
    fun signinLog(userId: Int): Observable<SignList> = SimpleDataSource {
        // Reading the sign-in log and signing in are separate calls with no link between them, so
        // a caller that wants fresh log data after signin must call this again.
        apiService.signinLog(userId).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 签到
     */
    fun signin(userId: Int): Observable<Any> = SimpleDataSource {
        // The result is untyped Any, and nothing here prevents repeated sign-in calls for the same
        // userId.
        apiService.signin(userId).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 热门房间(优秀主播)
     */
    fun fineQualityAnchor(userId: Int): Observable<LiveModel> = SimpleDataSource {
        apiService.fineQualityAnchor(userId).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 身份认证
     */
    fun identityAuth(
        userId: Int,
        name: String,
        cardId: String,
        cellphone: String,
        authType: Int = 1
    ): Observable<Any> = SimpleDataSource {
        // authType defaults to 1 when omitted, so a caller needing another authentication type
        // must pass it explicitly.
        apiService.identityAuth(userId, name, cardId, cellphone, authType).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 拉黑(恢复用户)
     */
    fun optionBlackList(
        userId: Int,
        option: Int,
        command: String
    ): Observable<Any> = SimpleDataSource {
        // option and command are both forwarded without validation; the class does not tie either
        // value to blocking or restoring.
        apiService.optionBlackList(userId, option, command).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 举报
     */
    fun reportUser(
        userId: Int,
        targetId: Int,
        reason: String,
        is_anchor: String = "true"
    ): Observable<Any> = SimpleDataSource {
        // is_anchor defaults to the text "true", a String rather than a Boolean, so a caller
        // overriding it must pass text.
        apiService.reportUser(userId, targetId, reason, is_anchor).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 举报视频
     */
    fun reportVideo(
        userId: Int,
        ruid: String,
        reason: String,
        type: String,
        video_id: String,
        is_anchor: String = "true"
    ): Observable<Any> = SimpleDataSource {
        // Like reportUser, is_anchor defaults to the String "true"; the five other arguments,
        // including video_id, are forwarded in declaration order.
        apiService.reportVideo(userId, ruid, reason, type, video_id, is_anchor).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 加入家族
     */
    fun joinfamily(userId: Int, code: String): Observable<JoinFamilyModel> =
        SimpleDataSource {
            apiService.joinfamily(userId, code).filterHttpCode()
        }.asObservable()


    /**
     * @Description: 获取黑名单列表
     */
    fun getBlacklist(userId: Int, page: Int, lastId: Long): Observable<BlackListModel> =
        SimpleDataSource {
            // Both page and lastId are sent on every call, so the caller keeps both cursors;
            // lastId is a Long and is not derived from page here.
            apiService.getBlacklist(userId, page, lastId).filterHttpCode()
        }.asObservable()

    /**
     * @Description: 获取vip认证相关数据
     */
    fun getVipHonor(userId: Int): Observable<ViphonorModel> =
        SimpleDataSource {
            apiService.getVipHonor(userId).filterHttpCode()
        }.asObservable()

    /**
     * @Description: 用户修改个人资料
     */
    fun updateUserInfo(
        userId: Int,
        nickname: String,
        age: String,
        sign: String,
        sex: String,
        constellation: String
    ): Observable<Any> =
        SimpleDataSource {
            // All six profile fields are sent on every call, so a caller changing one field must
            // still supply the current values of the others; age is taken as a String.
            apiService.updateUserInfo(userId, nickname, age, sign, sex, constellation)
                .filterHttpCode()
        }.asObservable()

    /**
     * @Description: 直播列表统计
     */
    fun liveListStatistics(
        userId: Int,
        type: String,
        posi: String
    ): Observable<Any> = SimpleDataSource {
        // The three arguments are only forwarded, and the Any result carries no typed data back.
        apiService.liveListStatistics(
            userId,
            type,
            posi
        ).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 获取TS数据
     */
    fun getTSData(): Observable<HttpTsBean> = SimpleDataSource {
        // This is the only request in the class that takes no arguments at all.
        apiService.getTSData().filterHttpCode()
    }.asObservable()


    /**
     * @Description: 获取用户视频/照片
     */
    fun listUserPhotoVideo(
        userId: Int,
        page: Int, type: String,
        limit: Int
    ): Observable<List<PhotoOrVideoBeen>> = SimpleDataSource {
        // page and limit are forwarded as Ints without bounds checks, and type selects the media
        // kind as a caller-chosen String.
        apiService.listUserPhotoVideo(userId, page, type, limit).listFilterHttpCode()
    }.asObservable()

    /**
     * @Description: 删除视频/照片
     */
    fun delUserVideoPhoto(
        userId: Int,
        pass_list: String,
        on_list: String,
        type: String
    ): Observable<Any> = SimpleDataSource {
        // pass_list and on_list are each a single String, so any joining of several ids is up to
        // the caller.
        apiService.delUserVideoPhoto(userId, pass_list, on_list, type).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 获取视频信息
     */
    fun enterVideo(
        uid: String,
        targetUid: String,
        id: String
    ): Observable<EnterVideo> = SimpleDataSource {
        // All three identifiers are Strings, passed in the order uid, targetUid, id.
        apiService.enterVideo(uid, targetUid, id).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 视频点赞
     */
    fun likeVideo(
        uid: String,
        status: Int,
        id: String
    ): Observable<MomontLike> = SimpleDataSource {
        // status is an Int forwarded as given; this method does not toggle it from the current
        // like state.
        apiService.likeVideo(uid, status, id).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 通知服务器记录视频分享次数
     */
    fun shareVideo(
        uid: String,
        id: String
    ): Observable<VideoShare> = SimpleDataSource {
        // It only forwards uid and id; the VideoShare result passes through filterHttpCode.
        apiService.shareVideo(uid, id).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 话题列表
     */
    fun topicList(
        uid: String
    ): Observable<List<TopicBean>> = SimpleDataSource {
        // The topic list uses listFilterHttpCode because its declared result is a plain List.
        apiService.topicList(uid).listFilterHttpCode()
    }.asObservable()


    /**
     * @Description: 发布动态
     */
    fun pubMoment(
        uid: String,
        content: String,
        topic_id: String,
        topic_name: String,
        address: String,
        flag: Int
    ): Observable<Any> = SimpleDataSource {
        // address and flag are forwarded after the topic fields in this exact order, matching the
        // parameter order of the service call.
        apiService.pubMoment(
            uid,
            content,
            topic_id,
            topic_name,
            address, flag
        ).filterHttpCode()
    }.asObservable()


    /**
     * @Description: 拉取定位信息
     */
    fun getAddress(
        uid: String
    ): Observable<AddressBean> = SimpleDataSource {
        // uid is the only argument; the AddressBean passes through filterHttpCode.
        apiService.getAddress(uid).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 取消归属用户
     */
    fun removeAttributUser(
        auid: String,
        uid: String,
    ): Observable<Any> = SimpleDataSource {
        // The trailing comma after uid is allowed by Kotlin's parameter list syntax; auid is sent
        // first and uid second.
        apiService.removeAttributUser(auid, uid).filterHttpCode()
    }.asObservable()

    /**
     * @Description: 上线提醒列表
     */
    fun onlineRemindList(
        uid: String,
        page: Int,
        keywords: String,
    ): Observable<List<OnlineBean>> = SimpleDataSource {
        // keywords is always sent, so an unfiltered listing relies on what the caller passes in
        // that slot.
        apiService.onlineRemindList(uid, page, keywords).listFilterHttpCode()
    }.asObservable()

    /**
     * @desc 上线提醒操作
     */
    fun dealOnlineRemindUser(
        uid: String,
        type: String
    ): Observable<Any> = SimpleDataSource {
        // type is forwarded as a caller-chosen String, and the result is untyped Any.
        apiService.dealOnlineRemindUser(uid, type).filterHttpCode()
    }.asObservable()

    /**
     * @desc 上线提醒历史
     */
    fun onlineRemindLogList(
        userId: Int,
        posi: String
    ): Observable<OnlineListBean> = SimpleDataSource {
        // The user is identified by an Int userId here, while the other reminder calls use a
        // String uid; the single OnlineListBean goes through filterHttpCode, not the list helper.
        apiService.onlineRemindLogList(userId, posi).filterHttpCode()
    }.asObservable()
}
