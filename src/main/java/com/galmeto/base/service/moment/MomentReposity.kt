/*
 * Exposes MomentService's feed, short-video, like, share, report, comment, reply and
 * unread-activity calls as Observables. Each method forwards its arguments unchanged to the
 * service method of the same name. The class keeps no fields of its own, and nothing here requires
 * calls in a particular order. The one choice each method makes is the response helper:
 * filterHttpCode for single results, listFilterHttpCode for the two calls typed as List, and
 * listOnlyFilterHttpCode for momentActivity.
 */
package com.galmeto.base.service.moment

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ShareConfirm
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.DeleteBean
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentCommentBean
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentMsg
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.bean.SingMomentModel
import com.galmeto.base.bean.SingShortVideo
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

/**
 * Every call passes its service request to SimpleDataSource as a lambda and returns the Observable
 * from asObservable(); apiService is the MomentService supplied by BaseReposity.
 */
open class MomentReposity : BaseReposity<MomentService>() {

    /**
     * is_fine falls back to "0" when omitted. All nine strings, empty ones included, reach the
     * service as given, with no checks here. The shorter overload below returns the same
     * LastIdModel type, so callers can switch between them without changing how they handle
     * results.
     */
    fun momentList(topic_name: String, last_id: String, uid: String, muid: String, singleid: String, from_type: String, topic_sort: String, topic_id: String, is_fine: String = "0"): Observable<LastIdModel<MomentModel>> = SimpleDataSource { apiService.momentList(topic_name, last_id, uid, muid, singleid, from_type, topic_sort, topic_id, is_fine).filterHttpCode() }.asObservable()

    /**
     * This overload takes topic_id first and leaves out topic_name, topic_sort and is_fine. It
     * calls the service's six-argument overload directly instead of delegating to the
     * nine-argument method above, so a change to one does not reach the other.
     */
    fun momentList(topic_id: String, last_id: String, uid: String, muid: String, singleid: String, from_type: String): Observable<LastIdModel<MomentModel>> =
            SimpleDataSource { apiService.momentList(topic_id, last_id, uid, muid, singleid, from_type).filterHttpCode() }.asObservable()


    /**
     * Uses the same last_id and LastIdModel shape as momentList, but the items are MomentVideo.
     */
    fun shortVideo(last_id: String, uid: String): Observable<LastIdModel<MomentVideo>> = SimpleDataSource { apiService.shortVideo(last_id, uid).filterHttpCode() }.asObservable()

    /**
     * The emitted Unit carries no data, so subscribers can only tell success from error.
     */
    fun destroy(uid: String, id: String): Observable<Unit> = SimpleDataSource { apiService.destroy(uid, id).filterHttpCode() }.asObservable()

    /**
     * likeState is the only numeric argument in this class and goes to the service as an Int.
     */
    fun momentLike(uid: String, authid: String, likeState: Int): Observable<MomontLike> = SimpleDataSource { apiService.momentLike(uid, authid, likeState).filterHttpCode() }.asObservable()

    fun reportMoment(uid: String, authid: String, content: String): Observable<Unit> = SimpleDataSource { apiService.reportMoment(uid, authid, content).filterHttpCode() }.asObservable()

    fun shareMoment(uid: String, authid: String): Observable<MomentShare> = SimpleDataSource { apiService.shareMoment(uid, authid).filterHttpCode() }.asObservable()

    /**
     * authRandStr is passed through untouched alongside uid and authid.
     */
    fun shareConfirm(uid: String, authid: String, authRandStr: String): Observable<ShareConfirm> = SimpleDataSource { apiService.shareConfirm(uid, authid, authRandStr).filterHttpCode() }.asObservable()

    /**
     * authids is a single string, so any batching of ids is up to the caller.
     */
    fun viewCount(authids: String): Observable<Unit> = SimpleDataSource { apiService.viewCount(authids).filterHttpCode() }.asObservable()

    fun comment(authid: String, uid: String, type: String, content: String): Observable<CommentBean> = SimpleDataSource { apiService.comment(authid, uid, type, content).filterHttpCode() }.asObservable()

    fun commentList(authid: String, uid: String, type: String, cpi: String): Observable<MomentCommentBean> = SimpleDataSource { apiService.commentList(authid, uid, type, cpi).filterHttpCode() }.asObservable()

    fun reply(id: String, content: String, uid: String): Observable<ReplyBean> = SimpleDataSource { apiService.reply(id, content, uid).filterHttpCode() }.asObservable()

    /**
     * listFilterHttpCode makes each emission the whole List of ReplyBean, not one reply per item.
     */
    fun replyList(id: String, uid: String, cpi: String): Observable<List<ReplyBean>> = SimpleDataSource { apiService.replyList(id, uid, cpi).listFilterHttpCode() }.asObservable()

    fun delcomment(id: String): Observable<DeleteBean> = SimpleDataSource { apiService.delcomment(id).filterHttpCode() }.asObservable()

    /**
     * The List of Unit carries no payload, so only completion or error matters to callers.
     */
    fun commentLike(datatype: String, target: String, uid: String, id: String): Observable<List<Unit>> = SimpleDataSource { apiService.commentLike(datatype, target, uid, id).listFilterHttpCode() }.asObservable()

    fun singmoment(singleid: String, uid: String): Observable<SingMomentModel> = SimpleDataSource { apiService.singmoment(singleid, uid).filterHttpCode() }.asObservable()

    fun singleShortVideo(authid: String, uid: String): Observable<SingShortVideo> = SimpleDataSource { apiService.singleShortVideo(authid, uid).filterHttpCode() }.asObservable()

    /**
     * listOnlyFilterHttpCode keeps the CommonListResult wrapper instead of unwrapping to a bare
     * list.
     */
    fun momentActivity(uid: String, cpi: String): Observable<CommonListResult<MomentMsg>> = SimpleDataSource { apiService.momentActivity(uid, cpi).listOnlyFilterHttpCode() }.asObservable()

    fun getUnreadInfo(uid: String): Observable<UnReadMomentMsg> = SimpleDataSource { apiService.getUnreadInfo(uid).filterHttpCode() }.asObservable()

    /**
     * Like destroy, this emits Unit, so only success or error is observable.
     */
    fun setRead(uid: String): Observable<Unit> = SimpleDataSource { apiService.setRead(uid).filterHttpCode() }.asObservable()

}
