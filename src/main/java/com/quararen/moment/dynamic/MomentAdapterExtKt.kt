/*
 * Builds the moment feed adapter and handles every tap inside its rows. createAdapter creates a
 * DynamicAdapter, sets handlers for picture taps and topic taps, and sends child-view clicks to
 * onItemChildClick, which picks a branch by the clicked view id. Each branch reads the MomentModel
 * at the clicked position. It then navigates through ARouter and PRouter, opens a dialog on the
 * child fragment manager, or calls a DynamicVm method with a LifeCircleCall bound to
 * lifecycleOwner. Counters such as likes, comments, shares, gifts and heat are changed on the
 * model in place. They are then written straight into the clicked TextView and its sibling
 * tvHotValue, and the shown code never notifies the adapter.
 */
package com.quararen.moment.dynamic

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import com.quararen.toast.ToastUtil
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.bridge.WebProvider
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SimpleWebpView

/**
 * Returns a ready-to-use adapter. Every collaborator passed in is captured by the listeners, so
 * they must outlive the adapter.
 */
fun createAdapter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    enterRoomCall: (MomentModel) -> Unit,
    viewModel: DynamicVm,
    layoutManager: LinearLayoutManager,
    childFragmentManager: FragmentManager,
    outGiftAniHelper: OutGiftAniHelper,
    hideComment: Boolean
): DynamicAdapter {
    val adapter = DynamicAdapter(lifecycleOwner)
    adapter.hideComment = hideComment
    // Receives the moment and the index of the tapped picture. That index goes into the "position"
    // extra, so the album opens on the tapped image. A mine_type of "2" does nothing.
    adapter.itemClickListener = { it, position ->
        if ("2" == it.mine_type) {
            //Not Open Moment Pic
        } else {
            // The moment's pictures are converted to a serializable list, so they can travel as a
            // route extra.
            val picList = it.toImgWatchAble()
            val postcard = ARouter.getInstance().build("/ImgList/albumPhotoList")
                .withSerializable("img_lists", picList)
                .withInt("position", position)
            PRouter.navigate(context, postcard)
        }
    }
    // Builds a TopicBean from the tapped topic text s and its id i, then opens the topic detail
    // screen.
    adapter.topicClickListener = { s, i ->
        val bean = TopicBean()
        bean.content = s
        bean.id = i
        if (context != null) {
            TopicDetailsActivity.launch(context, bean)
        }
    }
    // Every child click is sent on with all captured collaborators. The quick adapter's own
    // position is used as the data index.
    adapter.setOnItemChildClickListener { quickAdapter, view, position ->
        onItemChildClick(
            adapter,
            enterRoomCall,
            context,
            viewModel,
            lifecycleOwner,
            childFragmentManager,
            layoutManager,
            outGiftAniHelper,
            quickAdapter,
            view,
            position
        )
    }
    return adapter
}

/**
 * Acts on one child click; position indexes dynamicAdapter.data. Any view id not matched below is
 * ignored.
 */
private fun onItemChildClick(
    dynamicAdapter: DynamicAdapter,
    enterRoomCall: (MomentModel) -> Unit,
    context: Context,
    viewModel: DynamicVm,
    lifecycleOwner: LifecycleOwner,
    childFragmentManager: FragmentManager,
    layoutManager: LinearLayoutManager,
    outGiftAniHelper: OutGiftAniHelper,
    quickAdapter: BaseQuickAdapter<*, *>,
    view: View,
    position: Int
) {
    // Every item in data must be a MomentModel, or this cast throws ClassCastException.
    val moment = dynamicAdapter.data[position] as MomentModel
    when (view.id) {
        R.id.ivAvatar -> {
            // A live author's avatar opens the room through the caller's callback. Otherwise the
            // author's home page opens.
            if (moment.isOn_live) {
                //Go to Live Room
                enterRoomCall(moment)
            } else {
                //跳转用户中心
                val postcard = ARouter.getInstance().build("/userCenter/userHome")
                val uid = (dynamicAdapter.data[position] as MomentModel).uid
                // uid is held as a string and parsed here, so a non-numeric uid throws
                // NumberFormatException.
                PRouter.navigate(context, postcard.withInt("uid", uid.toInt()))
            }
        }
        R.id.tvLike -> {
            // The result wraps the updated momentModel and momontLike, which carries the coin
            // reward.
            viewModel.likeMoment(moment, LifeCircleCall<DynamicVm.MomentLikeWrap>(
                lifecycleOwner, {
                    val model = it.momentModel
                    // The selected state and like count come from the returned model. The heat
                    // text below comes from the moment captured at click time.
                    view.isSelected = model.isIs_like
                    (view as TextView).text = model.like_num.toString()
                    // tvHotValue is found as a sibling inside the same parent. If the parent or
                    // the view is missing, the update is skipped.
                    val parent = view.parent as ViewGroup?
                    val view1 = parent?.findViewById<TextView>(R.id.tvHotValue)
                    view1?.text = moment.heat_num.toString()
                    if (model.isIs_like) {
                        // The coin animation runs only on a like that earns coins. For example, an
                        // addcoin of 0 stops here after the counters are updated.
                        if (it.momontLike.addcoin <= 0) {
                            return@LifeCircleCall
                        }
                        // Looks up the row's like_animation view by adapter position and plays the
                        // coin webp from resources.
                        val webp =
                            dynamicAdapter.getViewByPosition(position, R.id.like_animation) as SimpleWebpView
                        webp.visibility = View.VISIBLE
                        webp.loadRes(R.drawable.moments_icon_like_coin)
                        webp.setAutoPlay(true, object : AnimationListener {
                            override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                                // If the row has scrolled out of view when playback starts, the
                                // animation is stopped. For example, position 12 with visible rows
                                // 0 to 8 is stopped.
                                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                                if (firstVisibleItem > position || lastVisibleItem < position) {
                                    webp.stop()
                                    return
                                }
                            }

                            // After playback the webp is hidden, and a floating "+N" label is
                            // shown on tvLikeAnimation. If that view can't be found, the safe cast
                            // returns early.
                            override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                                webp.stop()
                                webp.clearAnimation()
                                webp.visibility = View.GONE
                                val animView =
                                    dynamicAdapter.getViewByPosition(
                                        position,
                                        R.id.tvLikeAnimation
                                    ) as TextView? ?: return
                                animView.visibility = View.VISIBLE
                                // For example, an addcoin of 5 shows "+5金币".
                                animView.text = "+" + it.momontLike.addcoin + "金币"
                                animView.alpha

                                // The label rises 30 pixels while fading from alpha 1 to 0, both
                                // over 800 ms and played together. The label stays VISIBLE with
                                // alpha 0 afterwards.
                                val translation =
                                    ObjectAnimator.ofFloat(animView, "translationY", 0f, -30f)
                                val alpha = ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f)
                                translation.duration = 800
                                alpha.duration = 800
                                alpha.interpolator = AccelerateDecelerateInterpolator()
                                translation.interpolator = AccelerateDecelerateInterpolator()
                                val set = AnimatorSet()
                                set.play(translation).with(alpha)
                                set.start()
                            }

                            // The remaining AnimationListener callbacks have no work to do.
                            override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                            }

                            override fun onAnimationFrame(
                                drawable: AnimatedDrawable2?,
                                frameNumber: Int
                            ) {
                            }

                            override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                            }

                        })
                    }
                }
            ))
        }
        R.id.follow_webp -> {
            //follow
            val uid = moment.uid
            // Asks the view model to follow the author, passing the row position along.
            viewModel.followUser(true, uid.toInt(), position)
        }
        R.id.flMore -> {
            val dialog =
                MyDynamicMoreDialog.newInstance(dynamicAdapter.data[position] as MomentModel)
            // Delete from the more dialog asks the view model to delete the moment captured at
            // click time.
            dialog.deleteCallback = {
                viewModel.deleteMoment(moment)
            }
            dialog.show(childFragmentManager)
        }
        R.id.tvComment -> {
            val authid = (dynamicAdapter.data[position] as MomentModel).authid
            // resultListener receives the heat added and the new comment count, and writes both
            // into the row.
            val dialog = DynamicCommentDialog.newInstance(authid, "1")
            dialog.resultListener = { addHotCount, commentCount ->
                moment.comment_num = commentCount
                moment.heat_num = (moment.heat_num.toInt() + addHotCount).toString()
                (view as TextView).text = moment.comment_num.toString()
                val parent = view.parent as ViewGroup?
                val view1 = parent?.findViewById<TextView>(R.id.tvHotValue)
                view1?.text = moment.heat_num
            }
            dialog.show(childFragmentManager)
        }
        R.id.tvHotValue -> {
            val model =
                WebTransportModel()
            // The contribution list URL gets the moment's authid as a query parameter. For
            // example, authid 88 gives DEVOTE_LIST + "?authid=88".
            model.url = WebUrlConfig.DEVOTE_LIST + "?authid=" + (dynamicAdapter.data[position] as MomentModel).authid
            (PRouter.getService("/web/webDialog") as WebProvider).requestWebDialog(model)
                .show(childFragmentManager)
        }
        R.id.tvShare -> {
            // Only a moment whose status is 2 can be shared. Any other status shows a toast and
            // stops.
            if (moment.status != 2) {
                ToastUtil.showToast(context, "未审核通过的动态不能进行分享")
                return
            }
            val dialog = CommonShareDialog()
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {

                override fun onDialogPositiveClick(
                    dialog: DialogFragment,
                    any: Any
                ) {
                    super.onDialogPositiveClick(dialog, any)
                    // The share dialog's positive click carries the chosen Platform. Values of any
                    // other type are ignored.
                    if (any is Platform) {
                        // Fetches the share title, description and avatar from the server, then
                        // hands them to UShare for the chosen platform.
                        viewModel.shareMoment(
                            moment,
                            LifeCircleCall<MomentShare>(
                                lifecycleOwner,
                                { share ->
                                    val entity = UShareEntity(any)
                                    entity.setTitle(share.title)
                                    entity.setDescription(share.desc)
                                    entity.setImageUrl(share.avatar)
                                    // The nickname is passed through Uri.encode, so spaces and
                                    // reserved characters can't break the query string.
                                    entity.setTargetUrl(EnvironmentConfig.HOST_WEB_URL + "/shareDynamics?singleid=" + moment.authid + "&anchorName=" + Uri.encode(moment.nickname))
                                    // context must be an Activity here, or the cast throws
                                    // ClassCastException.
                                    UShare.share(
                                        context as Activity,
                                        entity,
                                        object : UShareListener {
                                            override fun onCancel(platform: Platform?) {

                                            }

                                            override fun onSuccess(platform: Platform?) {
                                                // A successful share only raises the local share
                                                // count. The heat text is rewritten from the
                                                // unchanged heat_num.
                                                moment.share_num = moment.share_num + 1
                                                (view as TextView).text = moment.share_num.toString()
                                                val parent = view.parent as ViewGroup?
                                                val view1 = parent?.findViewById<TextView>(R.id.tvHotValue)
                                                view1?.text = moment.heat_num.toString()
                                            }

                                            override fun onError(platform: Platform?, t: Throwable?) {
                                            }

                                            override fun onStart(platform: Platform?) {
                                            }
                                        })
                                })
                        )
                    }
                }

                // Calls confirmShare with the share's authRandStr; its success callback is empty.
                fun shareConfirm(momentShare: MomentShare) {
                    viewModel.confirmShare(moment, momentShare.authRandStr,
                        LifeCircleCall<MomentModel>(lifecycleOwner, {

                        }))

                }
            })
            dialog.show(childFragmentManager)
        }
        R.id.tvGift -> {
            // The current user's id is converted to a string so it can be compared with the string
            // uid. Gifts to your own moment are refused with a toast.
            if (moment.uid == UserInfoManager.getUserId().toString()) {
                "不能给自己赠送礼物".asToast()
                return
            }
            // The out-of-room gift dialog is obtained as a routed service, not created directly.
            val provider = PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider
            val uid = moment.uid
            val authid = moment.authid
            val listener =
                object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                    override fun onDialogPositiveClick(
                        dialog: DialogFragment,
                        any: OutGiftWrap
                    ) {
                        // A sent gift adds one to gift_num and adds addHeat to heat. A null heat
                        // counts as "0", so null plus 20 gives "20".
                        moment.gift_num = moment.gift_num + 1
                        val addHot = any.result.addHeat.toInt()
                        moment.heat_num = (addHot + (moment.heat_num ?: "0").toInt()).toString()
                        val parent = view.parent as ViewGroup?
                        val viewHot = parent?.findViewById<TextView>(R.id.tvHotValue)
                        viewHot?.text = moment.heat_num.toString()
                        (view as TextView).text = moment.gift_num.toString()
                        // The gift animation plays only when the gift has a non-empty svga value.
                        if (!TextUtils.isEmpty(any.bean.svga)) {
                            val svga = any.bean.svga
                            outGiftAniHelper.onNewAnima(svga)
                        }
                    }
                }
            // Opens the gift dialog for this author and moment, with the listener that updates the
            // counters above.
            provider.newOutGiftDialog(uid, "2", authid)
                .setDefaultListener(listener)
                .show(childFragmentManager)
        }
    }
}
