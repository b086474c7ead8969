/*
 * Shows a bottom dialog for sharing a video to four platforms and for reporting it. newInstance
 * stores the item and its EnterVideo as parcelable arguments. init() reads them back, asks VideoVm
 * for the share text and wires the buttons. Share text from the view model is kept both in the
 * local field and on enterVideo. shareToPlatform prefers the local copy, falls back to
 * enterVideo.share, and does nothing while neither exists. The dialog is its own share listener:
 * on success it shows a toast, notifies the default listener and closes.
 */
package com.galmeto.imglist.video

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import com.galmeto.base.bean.EnterVideo
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.imglist.R

/**
 * Opens at the bottom and can be cancelled. Of the UShareListener callbacks, only onSuccess does
 * anything.
 */
class VideoShareDialog : BaseDialogFragment(), UShareListener {
    override fun onError(platform: Platform?, e: Throwable?) {
    }

    override fun onSuccess(platform: Platform?) {
        getString(R.string.tip_share_succese).asToast()
        // The listener receives a bare Any, so it learns only that a share succeeded, not which
        // platform was used.
        mDefaultListener?.onDialogPositiveClick(this, Any())
        dismiss()
    }

    override fun onStart(platform: Platform?) {
    }

    override fun onCancel(platform: Platform?) {
    }


    /**
     * Scoped to this dialog, so the view model and its shareLiveData live only as long as the
     * dialog fragment.
     */
    private val videoVm: VideoVm by lazy {
        ViewModelProviders.of(this).get(VideoVm::class.java)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_video_share

    /**
     * Both lateinit fields are assigned only in init(); reading them earlier throws.
     */
    private lateinit var photoOrVideoBeen: IsmallVideoPlayAble
    private lateinit var enterVideo: EnterVideo
    /**
     * Stays null until the shareVideo response arrives through shareLiveData.
     */
    private var share: VideoShare? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    companion object {
        fun newInstance(
            photoOrVideoBeen: IsmallVideoPlayAble,
            enterVideo: EnterVideo
        ): VideoShareDialog {
            return VideoShareDialog().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putParcelable("photoOrVideoBeen", photoOrVideoBeen)
                    bundle.putParcelable("enterVideo", enterVideo)
                }
            }
        }
    }

    private fun shareToPlatform(wechat: Platform) {
        // For example, a tap before the share request returns, when enterVideo.share is also null,
        // returns here and shares nothing.
        val videoShare = share ?: enterVideo.share ?: return
        val shareEntity = UShareEntity(wechat)
        shareEntity.setTitle(videoShare.title)
        shareEntity.setDescription(videoShare.desc)
        // The cover is used as the preview image, and the play URL is the link the shared card
        // opens.
        shareEntity.setImageUrl(photoOrVideoBeen.getVideoCover().toString())
        shareEntity.setTargetUrl(photoOrVideoBeen.getPlayUrl().toString())
        UShare.share(context as Activity, shareEntity, this)
    }

    override fun init() {
        // Requires arguments built by newInstance; without them, the fields stay unset and the
        // getVideoId call below throws.
        arguments?.let {
            photoOrVideoBeen = it.getParcelable("photoOrVideoBeen")!!
            enterVideo = it.getParcelable("enterVideo")!!
        }

        // Observing with this fragment as lifecycle owner stops updates once the dialog is
        // destroyed.
        videoVm.shareLiveData.observe(this) {
            enterVideo.share = it
            share = it
        }
        // Issued after the observer is registered, so the response is written into both share and
        // enterVideo.share.
        videoVm.shareVideo(photoOrVideoBeen.getVideoId())

        view!!.findViewById<LinearLayout>(R.id.shareWeiChat).setOnClickListener {
            shareToPlatform(Platform.Wechat)
        }
        view!!.findViewById<LinearLayout>(R.id.shareMemory).setOnClickListener {
            shareToPlatform(Platform.Wechat_Circle)
        }
        view!!.findViewById<LinearLayout>(R.id.shareQq).setOnClickListener {
            shareToPlatform(Platform.QQ)
        }
        view!!.findViewById<LinearLayout>(R.id.shareQzone).setOnClickListener {
            shareToPlatform(Platform.QZONE)
        }

        // Offers the four fixed reason strings, and the chosen one is sent as the report reason.
        view!!.findViewById<FrameLayout>(R.id.flReport).setOnClickListener {
            val report = arrayListOf<String>()
            report.add("色情违规视频")
            report.add("政治敏感视频")
            report.add("视频诈骗垃圾信息")
            report.add("不喜欢这个视频")
            ItemListDialog.newInstance(report).let {
                it.show(childFragmentManager)
                it.setDefaultListener(object : BaseDialogListener {
                    override fun onDialogPositiveClick(d: DialogFragment, any: Any) {
                        // Only String selections trigger a report; any other object is ignored.
                        if (any is String) {
                            videoVm.reportVideo(photoOrVideoBeen, any)
                        }
                    }

                })
            }
        }
    }

}
