/*
 * A view model for a moment feed. Each public method calls MomentReposity or UserReposity with the
 * current user's id from UserInfoManager, subscribes, and passes the result to one of the LiveData
 * fields below or to a LifeCircleCall supplied by the caller. The three list loaders share one
 * lastId cursor: page 0 sends "0" and any later page sends the cursor from the previous response,
 * so pages of one list must be requested in order. The like and share calls change the given
 * MomentModel in place, adding the server's heat value to heat_num. Most errors are printed and
 * shown as a toast, but comment and reply errors with code 5201 go to commentErrorLiveData.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentCommentBean
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity

/**
 * Takes the Application and an optional Bundle and hands both to BaseViewModel, which supplies the
 * getRepo used by every method.
 */
class DynamicVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * Receives pages from all three list loaders alike, so an observer cannot tell which loader
     * emitted; null means the request failed.
     */
    val momentLiveData: MutableLiveData<LastIdModel<MomentModel>?> by lazy {
        MutableLiveData<LastIdModel<MomentModel>?>()
    }


    /**
     * Emits the same MomentModel instance that was passed to deleteMoment, and only after the
     * server accepted the delete.
     */
    val deleteLiveData: MutableLiveData<MomentModel> by lazy {
        MutableLiveData<MomentModel>()
    }

    val topicListLiveData: MutableLiveData<List<TopicBean>> by lazy {
        MutableLiveData<List<TopicBean>>()
    }

    val commentListListLiveData: MutableLiveData<MomentCommentBean> by lazy {
        MutableLiveData<MomentCommentBean>()
    }

    val replyListLiveData: MutableLiveData<List<ReplyBean>> by lazy {
        MutableLiveData<List<ReplyBean>>()
    }
    val commentLiveData: MutableLiveData<CommentBean> by lazy {
        MutableLiveData<CommentBean>()
    }


    val replyLiveData: MutableLiveData<ReplyBean> by lazy {
        MutableLiveData<ReplyBean>()
    }

    val commentErrorLiveData: MutableLiveData<String?> by lazy {
        MutableLiveData<String?>()
    }

    /**
     * Emits the list position given to followUser, not the target user's id.
     */
    val followLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    // Paging cursor returned by the last moment list request
    private var lastId = "0"

    /**
     * Loads a feed page with empty fourth and fifth arguments to momentList. The page number only
     * decides whether to reset the cursor: if page 0 returns last_id "57", then a call with page
     * 1, or page 5, sends "57".
     */
    fun loadMoments(
        page: Int,
        from_type: String,
        topic: String = "",
        topic_sort: String = "",
        topicid: String = ""
    ) {

        val reposity = getRepo(MomentReposity::class.java)
        val s = if (page == 0) "0" else lastId
        reposity.momentList(
            topic,
            s,
            UserInfoManager.getUserId().toString(),
            "",
            "",
            from_type,
            topic_sort,
            topicid
        )
            .subscribe({
                // The cursor is stored before the LiveData emits, so an observer that asks for the
                // next page during the emission already sends the new cursor.
                lastId = it.last_id
                momentLiveData.setValue(it)
            }, {
                it.printStackTrace()
                // On failure lastId is left as it was, so retrying the same non-zero page resends
                // the same cursor.
                momentLiveData.setValue(null)
            }
            )
    }


    @SuppressLint("CheckResult")
    fun loadLatestMoments(
        page: Int,
        from_type: String,
        topic: String = "",
        topic_sort: String = "",
        topicid: String = ""
    ) {

        val reposity = getRepo(MomentReposity::class.java)
        val s = if (page == 0) "0" else lastId
        reposity.momentList(
            topic,
            s,
            UserInfoManager.getUserId().toString(),
            "",
            "",
            from_type,
            topic_sort,
            topicid,
            "1"
        )
            .subscribe({
                lastId = it.last_id
                momentLiveData.setValue(it)
            }, {
                it.printStackTrace()
                momentLiveData.setValue(null)
            }
            )
    }


    @SuppressLint("CheckResult")
    fun loadUserMoments(
        page: Int,
        topic: String,
        muid: String,
        from_type: String,
        topic_sort: String,
        topicid: String
    ) {
        val reposity = getRepo(MomentReposity::class.java)
        val s = if (page == 0) "0" else lastId
        reposity.momentList(
            topic,
            s,
            UserInfoManager.getUserId().toString(),
            muid,
            "",
            from_type,
            topic_sort,
            topicid
        )
            .subscribe({
                lastId = it.last_id
                momentLiveData.setValue(it)
            }, {
                it.printStackTrace()
                momentLiveData.setValue(null)
            })
    }

    @SuppressLint("CheckResult")
    fun loadTopics() {
        // On failure only a toast appears, and topicListLiveData keeps its previous value.
        getRepo(UserReposity::class.java)
            .topicList(UserInfoManager.getUserId().toString())
            .subscribe({
                topicListLiveData.value = it
            }, {
                it.printStackTrace()
                it.message?.asToast()
            })
    }

    @SuppressLint("CheckResult")
    fun confirmShare(momentModel: MomentModel, authRandStr: String, call: LifeCircleCall<MomentModel>) {


        getRepo(MomentReposity::class.java)
            .shareConfirm(
                UserInfoManager.getUserId().toString(),
                momentModel.authid,
                authRandStr
            )
            .subscribe({
                val add_num = it.num

                val parseInt = add_num.toInt()
                momentModel.heat_num =
                    (parseInt + (momentModel.heat_num ?: "0").toInt()).toString()

                call.onNext(momentModel)


            }, {
                it.printStackTrace()
                it.message?.asToast()
            }, {
                // onDestroy runs in the completion callback, so it is skipped when the request
                // errors.
                call.onDestroy()
            })
    }


    @SuppressLint("CheckResult")
    fun reportMoment(momentModel: MomentModel, description: String) {
        // A successful report shows a fixed toast and updates no LiveData.
        getRepo(MomentReposity::class.java)
            .reportMoment(
                UserInfoManager.getUserId().toString(),
                momentModel.authid,
                description
            )
            .subscribe({
                "举报成功".asToast()
            }, {
                it.printStackTrace()
                it.message?.asToast()
            })
    }

    @SuppressLint("CheckResult")
    fun deleteMoment(momentModel: MomentModel) {
        getRepo(MomentReposity::class.java)
            .destroy(UserInfoManager.getUserId().toString(), momentModel.authid)
            .subscribe({
                deleteLiveData.setValue(momentModel)
            }, {
                it.printStackTrace()
                it.message?.asToast()
            })
    }

    @SuppressLint("CheckResult")
    fun shareMoment(momentModel: MomentModel, call: LifeCircleCall<MomentShare>) {
        // Adds addHeat to heat_num in the same way as confirmShare, but hands the server's
        // MomentShare response to the callback rather than the model.
        getRepo(MomentReposity::class.java).shareMoment(
            UserInfoManager.getUserId().toString(),
            momentModel.authid
        )
            .subscribe({

                val parseInt = it.addHeat.toInt()

                momentModel.heat_num =
                    (parseInt + (momentModel.heat_num ?: "0").toInt()).toString()

                call.onNext(it)

            }, {
                it.printStackTrace()
                it.message?.asToast()
            }, {
                call.onDestroy()
            })
    }

    @SuppressLint("CheckResult")
    fun loadSingleMoment(singleid: String, lifeCircleCall: LifeCircleCall<MomentModel?>) {
        // The callback receives the first moment of the response, or null both when the list is
        // empty and when the request fails; onFinish runs only on completion.
        getRepo(MomentReposity::class.java)
            .singmoment(singleid, UserInfoManager.getUserId().toString())
            .subscribe({
                val list = it.list
                if (list.size > 0) {
                    lifeCircleCall.onNext(list[0])

                } else {
                    lifeCircleCall.onNext(null)
                }

            }, {
                lifeCircleCall.onNext(null)
                it.printStackTrace()
                it.message?.asToast()
            }, {
                lifeCircleCall.onFinish()
            })
    }

    @SuppressLint("CheckResult")
    fun recordView(authids: String) {
        // The response is ignored and errors are only printed, so failures never reach the UI.
        getRepo(MomentReposity::class.java)
            .viewCount(authids)
            .subscribe({

            }, {
                it.printStackTrace()
            })
    }


    @SuppressLint("CheckResult")
    fun followUser(follow:Boolean,targetId: Int, position: Int) {

        // true sends "follow" and false sends "cancel", with the user id read as
        // UserInfoManager.userId rather than through getUserId().
        getRepo(UserReposity::class.java)
            .followUser(UserInfoManager.userId, if (follow) "follow" else "cancel", targetId.toString(), "")
            .map {
                // A reply that arrives but does not carry CODE_OK is turned into a
                // RenovaceException, so it reaches the error callback and not followLiveData.
                if (CODE_OK != it.code) {
                    throw RenovaceException(it.code, it.message)
                }
                it
            }
            .subscribe({
                followLiveData.value = position
            }, {
                it.printStackTrace()
                it?.message?.asToast(getApplication())
            })
    }

    @SuppressLint("CheckResult")
    fun likeMoment(momentModel: MomentModel, call: LifeCircleCall<MomentLikeWrap>) {
                // liked is the target state, computed before the request and sent as 1 to like or
                // 2 to unlike. The model changes only on success: with is_like false and like_num
                // 4, a success sets is_like true, like_num 5 and raises heat_num by addHeat.
                val liked = !momentModel.is_like

        getRepo(MomentReposity::class.java)
            .momentLike(
                UserInfoManager.getUserId().toString(),
                momentModel.authid,
                if (liked) 1 else 2
            )
            .subscribe({
                momentModel.is_like = liked

                val parseInt = it.addHeat.toInt()

                momentModel.heat_num =
                    (parseInt + (momentModel.heat_num ?: "0").toInt()).toString()

                if (liked) {
                    momentModel.like_num++
                } else {
                    momentModel.like_num--
                }
                call.onNext(MomentLikeWrap(momentModel, it))
            }, {
                it.printStackTrace()
                it.message?.asToast()
            }, {
                call.onFinish()
            })
    }


    @SuppressLint("CheckResult")
    fun commentMoment(authId: String, content: String, type: String) {
        // getUserInfo()!! throws before any request if no user info is stored, so this requires a
        // logged-in user.
        getRepo(MomentReposity::class.java)
            .comment(authId, UserInfoManager.getUserInfo()!!.uid, type, content)
            .subscribe({
                commentLiveData.value = it
            }, {
                // A RenovaceException is handled by error code; any other throwable is logged and
                // shown as a toast.
                if (it is RenovaceException) {
                    it.errorCode
                    // Error code 5201 is delivered to the UI instead of a toast
                    if (it.errorCode == 5201) {
                        commentErrorLiveData.value = it.message
                    } else {
                        it.message?.asToast(getApplication())
                    }
                } else {
                    it.printStackTrace()
                    it.message?.asToast(getApplication())
                }

            })
    }


    @SuppressLint("CheckResult")
    fun replyComment(id: String, content: String) {
        // Uses the same error routing as commentMoment, and both report code 5201 through the
        // shared commentErrorLiveData.
        getRepo(MomentReposity::class.java)
            .reply(id, content, UserInfoManager.getUserInfo()!!.uid)
            .subscribe({
                replyLiveData.value = it
            }, {
                if (it is RenovaceException) {
                    it.errorCode
                    // Error code 5201 is delivered to the UI instead of a toast
                    if (it.errorCode == 5201) {
                        commentErrorLiveData.value = it.message
                    } else {
                        it.message?.asToast(getApplication())
                    }
                } else {
                    it.printStackTrace()
                    it.message?.asToast(getApplication())
                }

            })
    }


    @SuppressLint("CheckResult")
    fun loadComments(authId: String, cid: String, type: String) {
        // cid is passed as the last argument to commentList; like the other comment calls, this
        // needs non-null user info.
        getRepo(MomentReposity::class.java)
            .commentList(authId, UserInfoManager.getUserInfo()!!.uid, type, cid)
            .subscribe({
                // Errors are shown as a toast, and on failure this LiveData keeps its previous value.
                commentListListLiveData.value = it
            }, {
                it.printStackTrace()
                it.message?.asToast()
            })
    }


    @SuppressLint("CheckResult")
    fun loadReplies(id: String, cpi: String) {
        // On failure replyListLiveData keeps its previous list and only a toast appears.
        getRepo(MomentReposity::class.java)
            .replyList(id, UserInfoManager.getUserInfo()!!.uid, cpi)
            .subscribe({
                replyListLiveData.value = it
            }, {
                it.printStackTrace()
                it.message?.asToast()
            })
    }

    /**
     * Pairs the updated model with the server's like response so that one LifeCircleCall can
     * deliver both.
     */
    class MomentLikeWrap(val momentModel: MomentModel, val momontLike: MomontLike)
}
