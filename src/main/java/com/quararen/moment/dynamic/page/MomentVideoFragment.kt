/*
 * Shows a swipeable list of moment videos on top of AbsVideoListFragment, loading pages through
 * MomentVideoVm and following play and pause signals from the activity-scoped DynamicPageVm.
 * Loaded pages arrive through momentVideoLiveData in handleLastIdModel, which feeds the refresh
 * helper, while pageLiveData drives the player and the indicator color flag. The adapter gets
 * callbacks for follow, like, comment, gift and share. Follow and like go straight to the view
 * model, while comment, gift and share open dialogs on the child fragment manager and call back
 * into the adapter when the action completes.
 */
package com.quararen.moment.dynamic.page

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.DynamicCommentDialog
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.base.videolsit.CommonVideoAdapter

class MomentVideoFragment : AbsVideoListFragment<MomentVideo>() {

    /**
     * Playback always begins at the first item of the list.
     */
    override fun getStartPosition(): Int {
        return 0
    }

    /**
     * Lazy, so recyContent is read only when the first gift animation runs, by which time the base
     * class has its view; the cast requires recyContent to be a ViewGroup.
     */
    private val outGiftAniHelper by lazy {
        OutGiftAniHelper(recyContent as ViewGroup)
    }

    /**
     * Scoped to this fragment, so each instance has its own loader and action handler.
     */
    private val momentVideoVm: MomentVideoVm by lazy {
        ViewModelProviders.of(this).get(MomentVideoVm::class.java)
    }

    /**
     * Scoped to the activity and shared with anything else there that uses DynamicPageVm; this is
     * how page visibility and indicator color reach this fragment.
     */
    private val dynamicPageVm: DynamicPageVm by lazy {
        ViewModelProviders.of(requireActivity()).get(DynamicPageVm::class.java)
    }

    /**
     * Built on first access through mCommonVideoAdapter, so mVideoPlayer from the base class must
     * already exist by then.
     */
    private val commonVideoAdapter: MomentVideoAdapter by lazy {
        MomentVideoAdapter(mVideoPlayer).apply {
            setFollowCallback { moment, callback ->
                momentVideoVm.followUser(moment, callback)
            }
            setLikeCallback { moment, changeTo, callback ->
                momentVideoVm.likeVideo(moment, changeTo, callback)
            }
            setCommentCallback { moment, callback ->
                LogUtil.log("1212121")
                // moment!! throws if the adapter passes a null moment; the dialog is keyed by the
                // moment's authid.
                val commentDialog = DynamicCommentDialog.newInstance(
                    moment!!.authid.toString(),
                    "2"
                )
                // Both dialog results are passed to the adapter's callback unchanged.
                commentDialog.resultListener = { first, second ->
                    callback(first, second)
                }
                commentDialog.show(childFragmentManager)
            }
            // The gift dialog comes from a service looked up by path, and the cast fails if the
            // registered service is not an IOutGifProvider.
            setGiftCallback { moment, giftClickCallback ->
                val outGiftDialog =
                    (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                        .newOutGiftDialog(moment!!.uid, "6", "")
                outGiftDialog.setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any>{
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: OutGiftWrap) {
                        // The count is raised on the local object before the adapter is called
                        // back, so the item shows the new value without a reload.
                        moment.gift_num++
                        if (!TextUtils.isEmpty(any.bean.svga)) {
                            outGiftAniHelper.onNewAnima(any.bean.svga)
                        }
                        giftClickCallback(moment)
                    }

                })

                outGiftDialog.show(childFragmentManager)
            }
            // shareMoment fetches the share data, and the LifeCircleCall tied to this fragment
            // receives it as it.
            setShareCallback { momentVideo, callback ->
                momentVideoVm.shareMoment(momentVideo,
                    LifeCircleCall<MomentShare>(this@MomentVideoFragment) {
                        val commonShareDialog = CommonShareDialog()
                        commonShareDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                // only a chosen share platform starts the share
                                if (any is Platform) {
                                    val uShareEntity = UShareEntity(any)
                                    uShareEntity.setTitle(it.title)
                                    uShareEntity.setDescription(it.desc)
                                    uShareEntity.setImageUrl(it.avatar)
                                    // For authid 42 and nickname "a b", this gives HOST_WEB_URL +
                                    // "/shareDynamics?singleid=42&anchorName=a%20b", because
                                    // Uri.encode escapes the nickname.
                                    uShareEntity.setTargetUrl(
                                        EnvironmentConfig.HOST_WEB_URL
                                                + "/shareDynamics?singleid=" + momentVideo.authid + "&anchorName=" + Uri.encode(it.nickname)
                                    )
                                    // Needs the fragment to be attached, because the context is
                                    // cast to Activity.
                                    UShare.share(context as Activity,
                                        uShareEntity, object : UShareListener {
                                            override fun onSuccess(platform: Platform?) {
                                                // Only a successful share raises the count and
                                                // notifies the adapter; error, start and cancel do
                                                // nothing.
                                                momentVideo.share_num++
                                                callback(momentVideo)
                                            }

                                            override fun onError(platform: Platform?, throwable: Throwable?) {

                                            }

                                            override fun onStart(platform: Platform?) {

                                            }

                                            override fun onCancel(platform: Platform?) {
                                            }

                                        })
                                }
                            }

                        })
                        commonShareDialog.show(childFragmentManager)
                    })
            }
        }
    }


    /**
     * Left empty, because the base class gets the adapter through mCommonVideoAdapter.
     */
    override fun initAdapter() {

    }

    override fun initData(argments: Bundle?) {

    }

    /**
     * A null result counts as a failed fetch; a last_id of "-1" tells the refresh helper that no
     * more pages follow.
     */
    private fun handleLastIdModel(obj: LastIdModel<MomentVideo>?) {
        if (obj == null) {
            smartRefreshHelper.onFetchDataError()
        } else {
            smartRefreshHelper.onFetchDataFinish(obj.list, obj.last_id != "-1")
            // A result that replaced the list jumps back to the first item; an appended page keeps
            // the current position.
            if (mCommonVideoAdapter.data.size == (obj.list?.size ?: 0)) {
                scrollToTop()
            }
            // The indicator color is set only when a list arrived while pageLiveData is true.
            if (obj.list != null && dynamicPageVm.pageLiveData.value == true) {
                dynamicPageVm.changeIndicationColor.value = true
            }

        }

    }

    /**
     * Both null and false pause the player.
     */
    private fun handleVideoPlayState(play: Boolean?) {
        if (play == true) {
            // The check keeps a video that is already playing from being started again.
            if (!mVideoPlayer.isPlaying()) {
                mVideoPlayer.start()
            }
            mCommonVideoAdapter.data.let {
                if (it.isNotEmpty()) {
                    dynamicPageVm.changeIndicationColor.value = true
                }
            }
        } else {
            mVideoPlayer.pause()
        }
    }

    /**
     * Both observers are bound to this fragment's lifecycle.
     */
    override fun observeLiveData() {
        momentVideoVm.momentVideoLiveData.observe(this, Observer(this::handleLastIdModel))
        dynamicPageVm.pageLiveData.observe(this, Observer(this::handleVideoPlayState))

    }

    /**
     * The player starts only when pageLiveData is true; null or false leaves it as it is.
     */
    override fun onSelectsStartPlay() {
        dynamicPageVm.pageLiveData.value?.let {
            if (it) {
                mVideoPlayer.start()
            }
        }
    }

    override val mCommonVideoAdapter: CommonVideoAdapter<MomentVideo>
        get() = commonVideoAdapter

    /**
     * The page number goes to loadShortVideos unchanged, and the result comes back through
     * momentVideoLiveData.
     */
    override fun getData(page: Int) {
        momentVideoVm.loadShortVideos(page)
    }
}
