/*
 * Binds MomentVideo items into a video list built on CommonVideoAdapter. Each row first gets the
 * base binding, then its author avatar, medal, counters and text, and listeners on the follow,
 * comment, gift, like and share buttons. Every button hands the real work to a host-supplied
 * callback kept in a private field. The row's views change only when the host calls the completion
 * lambda passed along with the item; for follow, every item by the same author is also changed.
 * Callbacks are read at click time, so they can be set before or after rows bind, and while the
 * matching callback is null a click leaves the row unchanged.
 */
package com.quararen.moment.dynamic.page

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.fenrinor.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.PlayAble
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.base.widget.SimpleWebpView

import de.hdodenhof.circleimageview.CircleImageView

class MomentVideoAdapter(mLifecycleVideoView: LifecycleVideoView) :
    CommonVideoAdapter<MomentVideo>(mLifecycleVideoView) {
    private val videoView = mLifecycleVideoView

    override fun convert(holder: BaseViewHolder, item: MomentVideo) {
        // The holder must be non-null; otherwise the !! throws.
        convertMoment(holder!!, item)
    }

    /**
     * A double tap is routed through performLikeClick, so it toggles the like exactly as tapping
     * the heart does; the Boolean it returns is passed back to the base class.
     */
    override fun doubleClickCall(holder: BaseViewHolder, item: MomentVideo): Boolean {
        return performLikeClick(holder!!, item)
    }

    /**
     * The layout is inflated with attachToRoot false, so parent only supplies layout params and
     * the caller attaches the returned view.
     */
    override fun getCoverLayout(parent: ViewGroup?): View? {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_moment_cover, parent, false)
        return inflate
    }

    @SuppressLint("CheckResult")
    protected open fun convertMoment(helper: BaseViewHolder, item: MomentVideo) {
        super.convert(helper, item)
        Log.d("convertPlayer", "convert ${data.indexOf(item)}")
        helper.itemView.tag = item.id
        bindViews(helper, item)
    }

    /**
     * Every call sets fresh listeners, which replace those left on a recycled view by an earlier
     * item. Each listener captures this item and holder, so a click always acts on the item bound
     * last.
     */
    fun bindViews(helper: BaseViewHolder, item: MomentVideo) {
        helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar).setOnClickListener {
            // item.uid is a String here; toInt() throws NumberFormatException if it is not a plain
            // integer.
            val postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", item.uid.toInt())
            PRouter.navigate(mContext, postcard)
        }
        // The medal is set explicitly to GONE when its image is empty, so a recycled view cannot
        // keep showing a previous author's medal.
        if (!TextUtils.isEmpty(item.medals.img)) {
            helper.itemView.findViewById<ImageView>(R.id.ivOnImg).visibility = View.VISIBLE
            ImageLoader.with(mContext).load(item.medals.img).placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<ImageView>(R.id.ivOnImg))
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivOnImg).visibility = View.GONE
        }
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar))
        // The follow button is shown only when the author is not yet followed and is not the
        // current user. The user id is compared as a string, for example userId 42 against uid
        // "42".
        helper.itemView.findViewById<ImageView>(R.id.ivFollow).setVisibility(
            if (!item.isIs_follow && item.uid != UserInfoManager.userId.toString())
                View.VISIBLE
            else
                View.GONE
        )
        // The viewer cannot gift their own video, so the gift button is hidden there.
        if (UserInfoManager.userId.toString() == item.uid) {
            helper.itemView.findViewById<ImageView>(R.id.ivGift).setVisibility(View.GONE)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivGift).setVisibility(View.VISIBLE)
        }
        helper.itemView.findViewById<ImageView>(R.id.ivLike).setSelected(item.isIs_star)
        helper.itemView.findViewById<TextView>(R.id.tvLike).setText(item.like_num.toString())
        helper.itemView.findViewById<TextView>(R.id.tvShareCount)
            .setText(item.share_num.toString())
        helper.itemView.findViewById<TextView>(R.id.tvGiftCount).setText(item.gift_num.toString())
        helper.itemView.findViewById<TextView>(R.id.tvNickName).setText("@" + item.nickname)
        helper.itemView.findViewById<TextView>(R.id.tvContent).setText(item.content)
        // comment_num is already a String, since the comment completion stores limit.toString()
        // into it, so it is shown as is.
        helper.itemView.findViewById<TextView>(R.id.tvComment).setText(item.comment_num)
        helper.itemView.findViewById<ImageView>(R.id.ivFollow).setOnClickListener {
            // Clicks are ignored once the author is followed, even if the button is still visible
            // on a row that has not been rebound.
            if (item.isIs_follow) return@setOnClickListener
            getFollowCallback()?.run {
                // The host gets the item and a completion lambda, and the follow state changes
                // only when the host calls that lambda with a video whose uid is used.
                this(item) { i ->
                    val uid = i.uid
                    // Every loaded item by the same author is marked as followed, so their follow
                    // buttons stay hidden when they are bound later. Only this row's views change
                    // now, because nothing here notifies the adapter.
                    for (video in data as List<MomentVideo>) {
                        if (video.uid == uid) {
                            video.isIs_follow = true
                        }
                    }
                    helper.itemView.findViewById<ImageView>(R.id.ivFollow)
                        .setVisibility(View.GONE)
                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).visibility = View.VISIBLE
                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                        .loadRes(R.drawable.webp_video_follow)
                    // The follow animation plays once; onAnimationStop hides it a second later.
                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                        .setAutoPlay(true, object : AnimationListener {
                            override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                            }

                            override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {
                            }

                            override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                                helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).postDelayed({
                                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).setVisibility(View.GONE)
                                },1000)
                            }

                            override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                            }

                            override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                            }

                        })
                }
            }

        }
        helper.itemView.findViewById<ImageView>(R.id.ivComment).setOnClickListener {
            getCommentCallback()?.run {
                // Only the second int of the completion is used: it becomes the new comment count,
                // for example limit 12 shows "12". The first int is ignored.
                this(item) { start, limit ->
                    item.comment_num = limit.toString()
                    helper.itemView.findViewById<TextView>(R.id.tvComment)
                        .setText(item.comment_num)
                }
            }
        }
        helper.itemView.findViewById<ImageView>(R.id.ivGift).setOnClickListener {
            // This check also runs if the button is clicked while hidden; it shows a toast and
            // stops before the gift callback.
            if (UserInfoManager.userId.toString() == item.uid) {
                "不能给自己送礼".asToast()
                return@setOnClickListener
            }
            getGiftCallback()?.run {
                // The adapter never changes gift_num itself. The completion only redraws the count
                // from the item, so the host must update item.gift_num before calling it.
                this(item) {
                    helper.itemView.findViewById<TextView>(R.id.tvGiftCount)
                        .setText(item.gift_num.toString())
                }
            }
        }
        helper.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener {
            // This is the requested state, computed before any callback runs. For example, when
            // isIs_star is false, true is sent to the like callback and later shown.
            val currentLikeState = !item.isIs_star
            // The tap hook fires on every click or double tap, before the like callback and even
            // when no like callback is set.
            getLikeTapCallback()?.invoke()
            getLikeCallback()?.run {
                // The completion sets the heart to the requested state and shows item.like_num as
                // it then stands. isIs_star and like_num are left for the host to update on the
                // item.
                this(item, currentLikeState) { it, likeBean ->
                    helper.itemView.findViewById<ImageView>(R.id.ivLike)?.isSelected =
                        currentLikeState
                    helper.itemView.findViewById<TextView>(R.id.tvLike)
                        ?.setText(item.like_num.toString())
                    // The coin animation runs only when the like reports a positive addcoin.
                    if (likeBean.addcoin > 0) {
                        val animationView =
                            helper.itemView.findViewById<SimpleWebpView>(R.id.like_animation)
                        animationView.visibility = View.VISIBLE
                        animationView.loadRes(R.drawable.moments_icon_like_coin)
                        animationView
                            .setAutoPlay(true, object : AnimationListener {
                                override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                                }

                                override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {
                                }

                                // When the coin webp stops, it is hidden and the text view shows
                                // "+N" with N taken from addcoin. The text then moves up and fades
                                // out.
                                override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                                    animationView.stop()
                                    animationView.clearAnimation()
                                    animationView.visibility = View.GONE
                                    var anim_text = helper.itemView.findViewById<TextView>(R.id.tvLikeAnimation)
                                    anim_text.setVisibility(View.VISIBLE)
                                    anim_text.setText("+${likeBean.addcoin}金币")
                                    val startAlpha = anim_text.alpha
                                    val translationY = -30f // 金币数值向上移动30像素
                                    val alphaStart = 1f // 初始不透明
                                    val alphaEnd = 0f // 最后透明
                                    val durationTime =800L

                                    // 创建移动动画
                                    val translationAnimator = ObjectAnimator.ofFloat(anim_text, "translationY", 0f,translationY)
                                    translationAnimator.duration = durationTime
                                    // 创建渐变动画
                                    val alphaAnimator = ObjectAnimator.ofFloat(anim_text, "alpha", alphaStart, alphaEnd)
                                    alphaAnimator.duration = durationTime
                                    alphaAnimator.interpolator = AccelerateDecelerateInterpolator()
                                    // 设置插值器
                                    translationAnimator.interpolator = AccelerateDecelerateInterpolator()
                                    val animatorSet = AnimatorSet()
                                    // with() runs both animators together, each for 800 ms.
                                    animatorSet.play(translationAnimator).with(alphaAnimator)
                                    animatorSet.start()
                                }

                                override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                                }

                                override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                                }

                            })
                    }
                }
            }
        }
        helper.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            getShareCallback()?.run {
                this(item) {
                    // The share count is raised here, not by the host, for example from 4 to 5,
                    // once per completion call.
                    item.share_num = item.share_num + 1
                    helper.itemView.findViewById<TextView>(R.id.tvShareCount)
                        .setText(item.share_num.toString())
                }

            }
        }
    }

    /**
     * performClick runs the like listener set in bindViews, so this works only after the row has
     * been bound; it returns true whatever the like outcome.
     */
    open fun performLikeClick(helper: BaseViewHolder, item: MomentVideo): Boolean {
        helper.itemView.findViewById<ImageView>(R.id.ivLike).performClick()
        return true
    }

    /**
     * Each callback takes the item and a completion lambda that the host calls when its work
     * succeeds; the adapter updates the row only inside that completion.
     */
    private var giftCallback: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? = null
    private var shareCallback: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? = null
    private var followCallback: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? = null
    /**
     * The Boolean is the requested like state. The completion receives the item and a MomontLike
     * whose addcoin decides whether the coin animation plays.
     */
    private var likeCallback: ((MomentVideo, Boolean, (MomentVideo, MomontLike) -> Unit) -> Unit)? =
        null
    private var likeTapCallback: (() -> Unit)? = null
    /**
     * The completion's two ints are called start and limit at the call site; only the second is
     * stored as the comment count.
     */
    private var commentCallback: ((MomentVideo, ((Int, Int) -> Unit)) -> Unit)? = null
    fun getGiftCallback(): ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? {
        return giftCallback
    }

    fun setGiftCallback(giftCallback: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)?) {
        this.giftCallback = giftCallback
    }

    fun getShareCallback(): ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? {
        return shareCallback
    }

    fun setShareCallback(shareCallback: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)?) {
        this.shareCallback = shareCallback
    }

    fun getFollowCallback(): ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? {
        return followCallback
    }

    fun setFollowCallback(followCallback: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)?) {
        this.followCallback = followCallback
    }

    /**
     * Setting a callback replaces the previous one. Listeners read it through the getter at click
     * time, so rows that are already bound use the new one.
     */
    fun setLikeCallback(likeCallback: ((MomentVideo, Boolean, (MomentVideo, MomontLike) -> Unit) -> Unit)?) {
        this.likeCallback = likeCallback
    }



    fun getLikeCallback(): ((MomentVideo, Boolean, (MomentVideo, MomontLike) -> Unit) -> Unit)? {
        return likeCallback
    }

    fun setLikeTapCallback(callback: (() -> Unit)?) {
        likeTapCallback = callback
    }

    fun getLikeTapCallback(): (() -> Unit)? {
        return likeTapCallback
    }

    fun setCommentCallback(commentCallback: ((MomentVideo, ((Int, Int) -> Unit)) -> Unit)?) {
        this.commentCallback = commentCallback
    }

    fun getCommentCallback(): ((MomentVideo, ((Int, Int) -> Unit)) -> Unit)? {
        return commentCallback
    }
}
