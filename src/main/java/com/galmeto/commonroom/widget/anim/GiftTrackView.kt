package com.galmeto.commonroom.widget.anim

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.commonroom.R
import com.quararen.imageloader.ImageLoader

/**
 * A track of the room's small-gift animation: the sender's avatar and name and what was sent to whom, shown for a
 * few seconds. The same sender's same gift to the same receiver arriving while it shows adds to the count.
 */
class GiftTrackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), IgiftView {

    @Volatile
    private var current: GiftAnimationModel? = null

    private val hide = Runnable {
        current = null
        visibility = View.GONE
    }

    override val isIdle: Boolean
        get() = current == null

    override fun canHandle(giftTrackMode: GiftAnimationModel): Boolean = true

    override fun display(anyTrackMode: GiftAnimationModel) {
        val shown = current
        val model = if (shown != null && shown.uid == anyTrackMode.uid && shown.otherUid == anyTrackMode.otherUid
            && shown.id == anyTrackMode.id
        ) {
            shown.giftAmount = shown.giftAmount + anyTrackMode.giftAmount
            shown
        } else anyTrackMode
        current = model
        post {
            ImageLoader.with(context).url(model.userIconUrl)
                .transform(CircleCrop())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(findViewById<ImageView>(R.id.ivGiftTrackAvatar))
            findViewById<TextView>(R.id.tvGiftTrackName).text = model.userName
            findViewById<TextView>(R.id.tvGiftTrackContent).text =
                "给 ${model.otherName} 送出 ${model.giftAmount} 个 ${model.name}"
            visibility = View.VISIBLE
            removeCallbacks(hide)
            postDelayed(hide, SHOW_MILLIS)
        }
    }

    override fun clear() {
        post {
            removeCallbacks(hide)
            hide.run()
        }
    }

    companion object {
        /** How long one gift stays on the track. */
        const val SHOW_MILLIS = 3000L
    }
}
