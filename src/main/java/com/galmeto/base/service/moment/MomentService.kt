/*
 * Declares the moment endpoints as form posts whose results are observed on the main thread. Feed
 * and short-video calls answer a LastIdModel, whose cursor is sent back as last_id for the next
 * page; comment, reply and notice lists page by cpi. Replies declared as CommonListResult go
 * through the list filters in HttpExt, and the rest through filterHttpCode or onlyFilterHttpCode.
 */
package com.galmeto.base.service.moment

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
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
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Moment calls (MomentReposity): the feed pages (cursor last_id, "-1" at the end), one moment,
 * short videos, likes, comments and replies (cursor cpi), shares, reports, interaction notices.
 */
interface MomentService {
    /**
     * Full feed query: both momentList overloads post to the same endpoint, and this one adds
     * topic_name, topic_sort and is_fine to the fields of the shorter form.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/momentList")
    fun momentList(
        @Field("topic_name") topic_name: String,
        @Field("last_id") last_id: String,
        @Field("uid") uid: String,
        @Field("muid") muid: String,
        @Field("singleid") singleid: String,
        @Field("from_type") from_type: String,
        @Field("topic_sort") topic_sort: String,
        @Field("topic_id") topic_id: String,
        @Field("is_fine") is_fine: String
    ): Observable<CommonParseModel<LastIdModel<MomentModel>>>

    /**
     * Shorter feed query keyed by topic_id; the fields it leaves out are simply absent from the
     * form body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/momentList")
    fun momentList(
        @Field("topic_id") topic_id: String,
        @Field("last_id") last_id: String,
        @Field("uid") uid: String,
        @Field("muid") muid: String,
        @Field("singleid") singleid: String,
        @Field("from_type") from_type: String
    ): Observable<CommonParseModel<LastIdModel<MomentModel>>>

    /**
     * Pages short videos with the same last_id cursor as the feed, answering MomentVideo items.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/shortVideo")
    fun shortVideo(
        @Field("last_id") last_id: String,
        @Field("uid") uid: String
    ): Observable<CommonParseModel<LastIdModel<MomentVideo>>>

    /**
     * Deletes moment id for uid; the reply carries no data, so filterHttpCode maps a success to
     * Unit.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/destroy")
    fun destroy(
        @Field("uid") uid: String,
        @Field("id") id: String
    ): Observable<CommonParseModel<Unit>>

    /**
     * Sets the like state of moment authid for uid; likeState is sent as an Int, and the reply is
     * a MomontLike.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/momentLike")
    fun momentLike(
        @Field("uid") uid: String,
        @Field("authid") authid: String,
        @Field("likeState") likeState: Int
    ): Observable<CommonParseModel<MomontLike>>

    /**
     * Reports moment authid with free-text content; only the reply code matters.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/reportMoment")
    fun reportMoment(
        @Field("uid") uid: String,
        @Field("authid") authid: String,
        @Field("content") content: String
    ): Observable<CommonParseModel<Unit>>

    /**
     * Shares moment authid and answers a MomentShare.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/shareMoment")
    fun shareMoment(
        @Field("uid") uid: String,
        @Field("authid") authid: String
    ): Observable<CommonParseModel<MomentShare>>

    /**
     * Confirms a share of authid, sending authRandStr with it, and answers a ShareConfirm.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/shareConfirm")
    fun shareConfirm(
        @Field("uid") uid: String,
        @Field("authid") authid: String,
        @Field("authRandStr") authRandStr: String
    ): Observable<CommonParseModel<ShareConfirm>>

    /**
     * Sends several moment ids in the single authids field; the caller decides how the ids are
     * joined.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/viewCount")
    fun viewCount(
        @Field("authids") authids: String
    ): Observable<CommonParseModel<Unit>>

    /**
     * Posts a comment on authid, sending type along as a string; the reply is a CommentBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/comment")
    fun comment(
        @Field("authid") authid: String,
        @Field("uid") uid: String,
        @Field("type") type: String,
        @Field("content") content: String
    ): Observable<CommonParseModel<CommentBean>>

    /**
     * Pages the comments of authid by cpi. The whole page comes back as one MomentCommentBean
     * rather than a list, so it goes through filterHttpCode.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/commentList")
    fun commentList(
        @Field("authid") authid: String,
        @Field("uid") uid: String,
        @Field("type") type: String,
        @Field("cpi") cpi: String
    ): Observable<CommonParseModel<MomentCommentBean>>

    /**
     * Posts content as a reply to the item with this id, for uid, and answers a ReplyBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/reply")
    fun reply(
        @Field("id") id: String,
        @Field("content") content: String,
        @Field("uid") uid: String
    ): Observable<CommonParseModel<ReplyBean>>

    /**
     * Pages replies under id by cpi. As a CommonListResult it goes through listFilterHttpCode,
     * which turns a success without data into an empty list.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/replyList")
    fun replyList(
        @Field("id") id: String,
        @Field("uid") uid: String,
        @Field("cpi") cpi: String
    ): Observable<CommonListResult<ReplyBean>>

    /**
     * Deletes the comment with this id and answers a DeleteBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/delcomment")
    fun delcomment(
        @Field("id") id: String
    ): Observable<CommonParseModel<DeleteBean>>

    /**
     * Sends datatype, target, uid and id. The reply is declared as a CommonListResult of Unit, so
     * only its code check carries information.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/commentLike")
    fun commentLike(
        @Field("datatype") datatype: String,
        @Field("target") target: String,
        @Field("uid") uid: String,
        @Field("id") id: String
    ): Observable<CommonListResult<Unit>>

    /**
     * Fetches one moment by singleid as a SingMomentModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/singmoment")
    fun singmoment(
        @Field("singleid") singleid: String,
        @Field("uid") uid: String
    ): Observable<CommonParseModel<SingMomentModel>>

    /**
     * Fetches one short video by authid as a SingShortVideo.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/singleShortVideo")
    fun singleShortVideo(
        @Field("authid") authid: String,
        @Field("uid") uid: String
    ): Observable<CommonParseModel<SingShortVideo>>

    /**
     * Pages the user's interaction notices by cpi as a list of MomentMsg.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/momentActivity")
    fun momentActivity(
        @Field("uid") uid: String,
        @Field("cpi") cpi: String
    ): Observable<CommonListResult<MomentMsg>>

    /**
     * Reads the unread information for uid as an UnReadMomentMsg.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getUnreadInfo")
    fun getUnreadInfo(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<UnReadMomentMsg>>

    /**
     * Marks the notices of uid as read; the reply carries no data.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/setRead")
    fun setRead(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<Unit>>
}
