/*
 * Binds the rows of a short-video list on top of CommonVideoAdapter, filling each cover's author,
 * caption, like, share and follow views from a SmallVideoWrap. When a row has no enterVideo
 * details yet, convert passes the item to loadHandler and binds only when the callback fires and
 * the view's tag still holds the same video id. Otherwise it binds at once. Follow and like
 * actions go through the handler fields, which the owner assigns. Their callbacks update the item
 * data and this row's views. A double tap on the video reuses the like button's click.
 */
package com.galmeto.imglist.video

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.fenrinor.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.imglist.R
import de.hdodenhof.circleimageview.CircleImageView

class SmallVideoAdapter(private val mLifecycleVideoView: LifecycleVideoView) : CommonVideoAdapter<SmallVideoWrap>(mLifecycleVideoView) {
    /**
     * Receives an item whose enterVideo is null, plus a callback to call once it is loaded. While
     * this is null, those rows are never passed to bindConvert.
     */
    var loadHandler: ((SmallVideoWrap, (SmallVideoWrap) -> Unit) -> Unit)? = null
    /**
     * Called with the tapped item and a completion callback. The callback takes the user id from
     * its own argument and marks every row by that author as followed.
     */
    var followHandler: ((SmallVideoWrap, (SmallVideoWrap) -> Unit) -> Unit)? = null
    /**
     * Receives the target like state, with true meaning like. The callback reads like_num from
     * item.enterVideo, not from its argument, so the shown count changes only if the handler
     * updates that same item.
     */
    var likeHandler: ((SmallVideoWrap, isLike: Boolean, callback: (SmallVideoWrap) -> Unit) -> Unit)? = null
    /**
     * Runs on every like tap, before likeHandler, even when likeHandler is null.
     */
    var likeClickListener: (() -> Unit)? = null

    override fun getCoverLayout(parent: ViewGroup?): View? {
        // The parent is passed only for layout params. attachToRoot is false because the base
        // adapter places the cover itself.
        return LayoutInflater.from(mContext).inflate(R.layout.item_small_cover, parent, false)
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: SmallVideoWrap) {
        super.convert(helper, item)
        Log.d("convertPlayer", "convert ${data.indexOf(item)}")
        // The tag is written before loadHandler runs, because even a synchronous callback compares
        // against it.
        helper.itemView.tag = item.photoOrVideoBeen.getVideoId()
        if (item.enterVideo == null) {
            val videoId = item.photoOrVideoBeen.getVideoId()
            loadHandler?.invoke(item){
                // Bind only if the recycled view still shows the same video
                if (helper.itemView.tag == videoId) {
                    bindConvert(helper, item)
                }
            }
        } else {
            bindConvert(helper, item)
        }
    }

    fun bindConvert(helper: BaseViewHolder, item: SmallVideoWrap) {
        // Only the value "1" hides the like and share controls. Any other value, including null,
        // shows them again, which also resets a recycled row.
        if (item.photoOrVideoBeen.getVideoAuthStatus() == "1"){
            helper.itemView.findViewById<ImageView>(R.id.ivLike).visibility = View.INVISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvLike).visibility = View.INVISIBLE
            helper.itemView.findViewById<ImageView>(R.id.ivShare).visibility = View.INVISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvShareCount).visibility = View.INVISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivLike).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvLike).visibility = View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.ivShare).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvShareCount).visibility = View.VISIBLE
        }

        helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar).apply {
            setOnClickListener {
                // Opens the user home route, passing the video owner's id as an Int. Navigation
                // goes through PRouter with the adapter context.
                ARouter.getInstance()
                        .build("/userCenter/userHome")
                        .withInt("uid", item.photoOrVideoBeen.getUserId().toInt())
                        .also {
                            PRouter.navigate(this@SmallVideoAdapter.mContext, it)
                        }
            }
        }

        helper.itemView.findViewById<TextView>(R.id.tvNickName).apply {
            // A null or empty nickname leaves the field blank. Otherwise it gets an "@" prefix, so
            // "amy" shows as "@amy".
            text = if (TextUtils.isEmpty(item.enterVideo?.nickname)) {
                ""
            } else {
                "@${item.enterVideo?.nickname}"
            }
        }
        helper.itemView.findViewById<TextView>(R.id.tvContent)
                .apply {
                    text = item.photoOrVideoBeen?.getVideoTitte()
                }
        ImageLoader.with(mContext)
                .load(item.enterVideo?.avatar)
                .error(R.drawable.default_circle_small)
                .placeholder(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar))
        helper.itemView.findViewById<ImageView>(R.id.ivFollow)
                .visibility = if (item.enterVideo?.isFollowed == 1 || item.photoOrVideoBeen.getUserId() == "${UserInfoManager.userId}") {
            View.GONE
        } else {
            View.VISIBLE
        }
        helper.itemView.findViewById<ImageView>(R.id.ivLike)
                .isSelected = item.enterVideo?.isLiked == 1
        helper.itemView.findViewById<TextView>(R.id.tvLike)
                .apply {
                    // The string template renders a missing enterVideo as "null", not as an empty
                    // field.
                    text = "${item.enterVideo?.like_num}"
                }
        helper.itemView.findViewById<TextView>(R.id.tvShareCount)
                .apply {
                    text = "${item.enterVideo?.share_num}"
                }
        helper.itemView.findViewById<ImageView>(R.id.ivFollow)
                .setOnClickListener {
                    // A tap on an already followed author does nothing and does not call
                    // followHandler.
                    if (item.enterVideo?.isFollowed == 1) return@setOnClickListener
                    followHandler?.invoke(item) {
                        val userId = it.photoOrVideoBeen.getUserId()
                        // Marking all rows by this author keeps the follow button hidden when they
                        // are next bound. Only this row's views change right now.
                        data.forEach {
                            if (it.photoOrVideoBeen.getUserId() == userId) {
                                it.enterVideo?.isFollowed = 1
                            }
                        }
                        helper.itemView.findViewById<ImageView>(R.id.ivFollow)
                                .visibility = View.GONE
                        helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                                .loadRes(R.drawable.webp_video_follow)
                        // The follow animation plays once it is loaded. When it stops, the view is
                        // hidden after 1000 ms.
                        helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                                .setAutoPlay(true, object : AnimationListener {
                                    override fun onAnimationStart(drawable: AnimatedDrawable2?) {

                                    }

                                    override fun onAnimationReset(drawable: AnimatedDrawable2?) {

                                    }

                                    override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                                        helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                                                .postDelayed(
                                                        {
                                                            helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).visibility = View.GONE
                                                        }, 1000)
                                    }

                                    override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {

                                    }

                                    override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {

                                    }
                                })
                    }
                }
        helper.itemView.findViewById<ImageView>(R.id.ivLike)
                .setOnClickListener {
                    // The target state is the opposite of the current isLiked. isLiked itself is
                    // not changed here, so the handler must update it for the next tap to toggle
                    // back.
                    val like = item.enterVideo?.isLiked != 1
                    likeClickListener?.invoke()
                    likeHandler?.invoke(item, like) {
                        helper.itemView.findViewById<ImageView>(R.id.ivLike)?.isSelected = like
                        helper.itemView.findViewById<TextView>(R.id.tvLike)?.apply {
                            text = "${item.enterVideo?.like_num}"
                        }
                    }
                }
        helper.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            // A share tap requires enterVideo and asserts that it is non-null.
            val shareDialog = VideoShareDialog.newInstance(item.photoOrVideoBeen, item.enterVideo!!)
                    .also {
                        it.setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any> {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                item.enterVideo?.apply {
                                    // A positive click adds one share, treating a null count as 0.
                                    // For example, 4 becomes 5. The count is then shown again in
                                    // this row.
                                    share_num = (item.enterVideo?.share_num ?: 0) + 1
                                }
                                helper.itemView.findViewById<TextView>(R.id.tvShareCount).apply {
                                    text = "${item.enterVideo?.share_num}"
                                }
                            }
                        })
                    }

            // The dialog needs a fragment manager, so mContext is cast to FragmentActivity.
            shareDialog.show((this.mContext as FragmentActivity).supportFragmentManager)
        }
    }

    override fun doubleClickCall(helper: BaseViewHolder, item: SmallVideoWrap): Boolean {
        // A double tap goes through the same path as the like button, so on a video that is
        // already liked it unlikes it. Returning true consumes the event.
        helper.itemView.findViewById<ImageView>(R.id.ivLike).performClick()
        return true
    }
}
