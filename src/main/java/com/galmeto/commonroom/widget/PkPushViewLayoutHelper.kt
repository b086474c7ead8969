/*
 * Computes and applies RelativeLayout positions for a live-stream CardView in three shapes: full
 * screen, a half-width PK card, and a small floating window near the top right. applyLayoutParams
 * picks the shape from the current LiveRoomSession's isAutoPlay and isMuted flags. changeFullMode
 * animates the card's scale between the small window and a screen-filling size, setting a pivot so
 * the card grows from or shrinks toward its position. After a shrink, a touch listener lets the
 * user drag the card through onTouchDrag, which rewrites its margins within screen bounds. Screen
 * sizes and derived dimensions are read once when the object is initialized and shared by all
 * callers, as are the three cached LayoutParams.
 */
package com.galmeto.commonroom.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import androidx.cardview.widget.CardView
import com.fenrinor.absroom.live.LivingRoomManager
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.quararen.ut.anim.SimpleAnimatorListener
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.Utility
import com.galmeto.commonroom.session.LiveRoomSession

object PkPushViewLayoutHelper {

    /**
     * Captured once on first use of the object; nothing here updates these sizes afterwards.
     */
    private var screenWidth : Int = ScreenUtil.getScreenWidth()
    private var screenHeight : Int = ScreenUtil.getScreenHeight()
    private var bottomBarHeight : Int = ViewUtil.dp2px(80f)
    private var marginSmall = ViewUtil.dp2px(5f)
    var paddingSmall = ViewUtil.dp2px(4f)
    private var pkHeight : Int = 0
    /**
     * Top margin of the PK card in buildOnPkParams; init declares a local of the same name, so
     * this field keeps its 100dp value.
     */
    var topOffset = ViewUtil.dp2px(100f)
    var minTopMargin = ViewUtil.dp2px(80f)
    private var pkWidthRatio : Float = 0f
    var smallWindowWidth : Int = 0 //小窗口的宽
    var smallWindowHeight : Int = 0 //小窗口的高
    var displayWidth: Int = 0
    var usableHeight: Int = 0

    /**
     * 没有PK 直播卡片参数
     */
    private val noPkParams : Lazy<LayoutParams> =lazy(this::buildNoPkParams)


    /**
     * PK 直播卡片参数
     */
    private val onPkParams : Lazy<LayoutParams> =lazy(this::buildOnPkParams)

    /**
     * PK   小窗口 直播卡片参数
     */
    private val onSmallParams : Lazy<LayoutParams> = lazy(this::buildSmallParams)

    init {
        // Local value that shadows the field: 57dp plus a 276/360 share of the screen width plus
        // the bottom bar. At density 3 on a 1080x1920 screen this is 171 + 828 + 240 = 1239 px.
        val topOffset = ViewUtil.dp2px(57f) + (screenWidth * 276 / 360f).toInt() + bottomBarHeight
        // Remaining height, 1920 - 1239 = 681 px in that example.
        pkHeight = screenHeight - topOffset
        // Width scaled by the same height ratio, 1080 * 681 / 1920 ≈ 383; it only seeds the
        // LayoutParams constructors, and the builders then overwrite both width and height.
        pkWidthRatio = screenWidth.toFloat() * pkHeight / screenHeight
        smallWindowWidth = ViewUtil.dp2px(135f)
        smallWindowHeight =  ViewUtil.dp2px(240f)
        displayWidth = screenWidth
        val brand = Utility.getPhoneBrand()
        LogUtil.log("brand--> $brand")
        //根据手机品牌计算可用高度
        usableHeight =  if (brand.contains("Meizu") || brand.contains("OPPO") || brand.contains("OnePlus") ) {
            // These brands take the full screen height from ScreenUtils, while others add the
            // status bar height to ScreenUtil's height.
            ScreenUtils.getScreenHeight(AppCache.getContext())
        } else {
            screenHeight+ ScreenUtils.getStatusHeight(AppCache.getContext())
        }
        // A fixed 30 px is taken off, so onTouchDrag's lower bound of usableHeight -
        // smallWindowHeight stops short of the measured bottom.
        usableHeight -= 30
    }

    /**
     * The lazy holder returns the same instance on every call, so changes written to it, such as
     * the height set in applyLayoutParams, stay on it for later callers.
     */
    private fun getNoPkParams() : LayoutParams {
        return noPkParams.value
    }

    private fun getOnPkParams() : LayoutParams {
        return onPkParams.value
    }

    private fun getOnSmallParams() : LayoutParams {
        return onSmallParams.value
    }


    /**
     * A 135x240 dp window whose right edge sits 10dp from the screen's right edge; at density 3 on
     * a 1080-wide screen, leftMargin = 1080 - 405 - 30 = 645.
     */
    private fun buildSmallParams() : LayoutParams {
        val layoutParams  = LayoutParams(pkWidthRatio.toInt(),pkHeight)
        layoutParams.topMargin = ViewUtil.dp2px(102f)
        layoutParams.leftMargin = screenWidth - smallWindowWidth - ViewUtil.dp2px(10f)
        layoutParams.width = smallWindowWidth
        layoutParams.height = smallWindowHeight
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        return  layoutParams
    }


    /**
     * Half-width card with a 3:4 width-to-height shape below topOffset; a 1080 px screen gives
     * 540x720.
     */
    private fun buildOnPkParams() : LayoutParams {
        val layoutParams  = LayoutParams(pkWidthRatio.toInt(),pkHeight)
        layoutParams.topMargin = topOffset
        layoutParams.leftMargin = 0
        val cardWidth = screenWidth /2
        val cardHeight = cardWidth* (4f/3f)
        layoutParams.width =cardWidth
        layoutParams.height = cardHeight.toInt()
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        return layoutParams
    }

    /**
     * Covers the whole screen; applyLayoutParams may replace the height with the parent's measured
     * height.
     */
    private fun buildNoPkParams() : LayoutParams {
        val layoutParams  = LayoutParams(pkWidthRatio.toInt(),pkHeight)
        layoutParams.topMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.height = screenHeight
        layoutParams.width = screenWidth
        return layoutParams
    }

    /**
     * Clears the scale, elevation and touch listeners that changeFullMode may have left, so a
     * scaled or draggable card starts from a plain state before params are chosen.
     */
    fun applyLayoutParams(
        card : CardView,
        parent : ViewGroup
    ) {
        card.scaleX = 1f
        card.scaleY = 1f
        parent.elevation = 0f
        parent.setOnTouchListener(null)
        card.setOnTouchListener(null)
        var newLayoutParams: LayoutParams
        // The session cast is nullable; with no session the comparison is false and the
        // full-screen branch is taken.
        if ((LivingRoomManager.getRoomSession() as LiveRoomSession?)?.isAutoPlay == true) {
            card.setPadding(0,0,0,0)
            newLayoutParams = getOnPkParams()
        }else{
            card.setPadding(0,0,0,0)
            newLayoutParams = getNoPkParams()
            // Uses the parent's height only once it has been laid out; a height of 0 keeps
            // screenHeight.
            if (card.parent is View && (card.parent as View).height > 0) {
                newLayoutParams.height = (card.parent as View).height
            }
        }
        // A muted session that is not auto-playing overrides the choice above with the small
        // window, and the parent gets elevation 10. With a null session both checks fail.
        if ( (LivingRoomManager.getRoomSession() as LiveRoomSession?)?.isAutoPlay == false && (LivingRoomManager.getRoomSession() as LiveRoomSession?)?.isMuted == true) {

            parent.elevation = 10f
            card.scaleX = 1f
            card.scaleY = 1f
            newLayoutParams = getOnSmallParams()
            card.setLayoutParams(newLayoutParams)
            card.setRadius(0f)
            return
        }else {
            card.setLayoutParams(newLayoutParams)
        }
    }


    /**
     * @param isSmall true 缩小模式 false全屏模式,viewLayoutParams 小窗口布局参数回调
     */
    fun changeFullMode(
        card: CardView, 
        parentView: ViewGroup, 
        isSmall: Boolean, 
        viewLayoutParams: (Int, Int) -> Unit = { _, _ -> })
    {
        // Expanding: scales the card from its laid-out size up to cover the whole screen including
        // the status bar.
        if (!isSmall){
            card.setRadius(0f)
            parentView.elevation = 0f
            parentView.setOnTouchListener(null)
            card.setOnTouchListener(null)
            //满屏
            var scaleX = screenWidth/ card.width.toFloat()
            var scaleY = (screenHeight+ScreenUtils.getStatusHeight(AppCache.getContext()))/ card.height.toFloat()
            // Using the larger factor on both axes keeps the aspect ratio and leaves no gap; a
            // 405x720 card on a 1080x1992 area gives 2.67 against 2.77, so both become 2.77.
            if (scaleX > scaleY){
                scaleY = scaleX
            }else{
                scaleX = scaleY
            }
            // Both animators start from 1.0 regardless of the card's current scale.
            val propertyValuesHolderX = ObjectAnimator.ofFloat(card, "scaleX", 1.0f, scaleX.toFloat())
            val propertyValuesHolderY = ObjectAnimator.ofFloat(card, "scaleY", 1.0f, scaleY.toFloat())

            //获取按照百分比换算的屏幕参考系下的x y值
            var percentageX = 0f
            var percentageY = 0f
            // Gap between the card's right edge and the screen's right edge, compared with
            // card.left to see which side is closer.
            var rightMargin  = screenWidth - card.right
            val cardWidth = card.width

            // The pivot follows where the card sits in the free space: centred gives the middle,
            // touching an edge gives that edge, so scaling keeps that edge fixed. Example: width
            // 405, left 645, right gap 30, half free space 337.5, so pivotX = 405 - 30 / 337.5 *
            // 202.5 = 387.
            if (card.left == rightMargin){
                percentageX = card.width/2f
            }else if (card.left > rightMargin){
                val totalWidth = screenWidth
                val halfCardWidth = card.width / 2f
                val freeWidth = totalWidth.toFloat() - card.width
                val halfFreeWidth = freeWidth / 2f
                val ratio = rightMargin / halfFreeWidth
                val offset = ratio * halfCardWidth
                percentageX = cardWidth - offset
            }else{
                percentageX =
                        (card.left.toFloat() / ((screenWidth.toFloat() - card.width).toFloat() / 2f)) * (card.width
                                .toFloat() / 2f)
            }

            val fullHeight = screenHeight+ScreenUtils.getStatusHeight(AppCache.getContext())
            // Holds the gap below the card, the vertical counterpart of rightMargin above.
            val topMargin  = fullHeight - card.bottom
            val cardHeight = card.height
            // Same proportional pivot as the horizontal one, using the status-bar-inclusive
            // height.
            if (card.top == topMargin){
                percentageY = card.height/2f
            }else if (card.top> topMargin){
                val percent = topMargin / ((fullHeight.toFloat()-card.height)/2f) * (card.height/2f)
               percentageY = cardHeight - percent

            }else{
                percentageY = card.top/((fullHeight.toFloat() -card.height)/2f)*(cardHeight/2f)
            }

            card.pivotX = percentageX
            card.pivotY = percentageY

            val animatorSet =AnimatorSet()
            animatorSet.addListener(object :
                SimpleAnimatorListener(){
                // Nothing runs at the end, so the card stays scaled with its existing layout
                // params and no drag listener.
                override fun onAnimationEnd(animation: Animator?) {
                }
            })
            animatorSet.play(propertyValuesHolderX).with(propertyValuesHolderY)
            animatorSet.duration = 500
            animatorSet.start()
        }else{
            // Shrinking: rounds the corners and animates toward the small window.
            card.setRadius(ScreenUtils.dip2px(card.context, 5f).toFloat())
            val xAnimator: ObjectAnimator
            val yAnimator: ObjectAnimator
            // A scale above 1.5 means the expand branch left the card enlarged, so it only
            // animates back to 1; otherwise the card is at its own params and is scaled down in
            // place.
            if (card.scaleX <=1.5f) {
                var scaleX = smallWindowWidth/ screenWidth.toFloat()
                var scaleY = smallWindowHeight/ (screenHeight+ScreenUtils.getStatusHeight(AppCache.getContext())).toFloat()
                // The smaller factor is used on both axes so the result fits inside 135x240 dp.
                if (scaleX  >scaleY){
                     scaleX = scaleY
                }else{
                   scaleY = scaleX
                }

                //获取按照百分比换算的屏幕参考系下的x y值
                val percentageX: Float = (getOnSmallParams().leftMargin
                    .toFloat() * screenWidth) / (screenWidth - smallWindowWidth).toFloat()
                // For a screen-sized card scaled by s = smallWindowWidth / screenWidth, a pivot p
                // puts the left edge at p(1 - s); solving p(1 - s) = leftMargin gives this
                // formula, e.g. 645 * 1080 / 675 = 1032. The vertical pivot works the same way.
                val percentageY: Float = (getOnSmallParams().topMargin
                    .toFloat() * (screenHeight+ScreenUtils.getStatusHeight(AppCache.getContext()))) / (screenHeight
                        +ScreenUtils.getStatusHeight(AppCache.getContext())- smallWindowHeight).toFloat()
                card.pivotX = percentageX
                card.pivotY = percentageY
                xAnimator = ObjectAnimator.ofFloat(
                    card,
                    "scaleX",
                    card.scaleX,
                    scaleX.toFloat()
                )
                yAnimator =  ObjectAnimator.ofFloat(
                    card,
                    "scaleY",
                    card.scaleY,
                    scaleY.toFloat()
                )
            } else {
                xAnimator = ObjectAnimator.ofFloat(card, "scaleX", card.scaleX, 1.0f)
                yAnimator = ObjectAnimator.ofFloat(card, "scaleY", card.scaleY, 1.0f)
            }
            val animatorSet = AnimatorSet()
            animatorSet.addListener(object :
                SimpleAnimatorListener(){
                // Once scaled down, the card is reset to scale 1 and swapped to the small params,
                // so its real layout matches what the animation showed.
                override fun onAnimationEnd(animation: Animator?) {
                    parentView.elevation = 10f
                    card.scaleX = 1f
                    card.scaleY = 1f
                    card.layoutParams = getOnSmallParams()
                }
            })
            animatorSet.play(xAnimator).with(yAnimator)
            animatorSet.duration = 500
            animatorSet.start()
            // Attached at once, before the animation ends, replacing any listener already on the
            // card.
            card.setOnTouchListener(
                View.OnTouchListener { v, event ->
                    onTouchDrag(card, viewLayoutParams, v ,event)
                }
            )
        }
    }

    /**
     * Last raw touch position in screen pixels, shared by every card this object drags.
     */
    var lastTouchX = 0
    var lastTouchY = 0
    private fun onTouchDrag(
        card: CardView,
        viewLayoutParams: (Int, Int) -> Unit,
        v: View,
        event: MotionEvent
    ) : Boolean {

            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = event.rawX.toInt()
                    lastTouchY = event.rawY.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Delta since the previous event; the stored position is updated below before
                    // the bounds checks, so a rejected move is dropped rather than carried over.
                    val x = event.rawX.toInt() - lastTouchX
                    val y = event.rawY.toInt() - lastTouchY
                    val left: Int = card.left + x
                    val top: Int = card.top + y
                    val btnLayParams = card.layoutParams as RelativeLayout.LayoutParams
                    lastTouchX = event.rawX.toInt()
                    lastTouchY = event.rawY.toInt()
                    // Past one edge only the other axis moves, letting the card slide along that
                    // edge; outside two edges at once nothing changes. With displayWidth 1080 and
                    // a 405 px window, left 700 exceeds 675, so only topMargin is set if top is in
                    // range.
                    if (left > displayWidth - smallWindowWidth && top > 0 && top < usableHeight - smallWindowHeight) {
                        btnLayParams.topMargin = top
                    } else if (top > usableHeight - smallWindowHeight && left > 0 && left < displayWidth - smallWindowWidth) {
                        btnLayParams.leftMargin = left
                    } else if (left < 0 && top > 0 && top < usableHeight - smallWindowHeight) {
                        btnLayParams.topMargin = top
                    } else if (top < 0 && left > 0 && left < displayWidth - smallWindowWidth) {
                        btnLayParams.leftMargin = left
                    } else if (left >= 0 && left <= displayWidth - smallWindowWidth && top >= 0 && top <= usableHeight - smallWindowHeight) {
                        btnLayParams.leftMargin = left
                        btnLayParams.topMargin = top
                        lastTouchX = event.rawX.toInt()
                        lastTouchY = event.rawY.toInt()
                    }
                    // The callback gets the candidate position even when the margins were left
                    // unchanged.
                    viewLayoutParams.invoke(left, top)
                    // Reassigning layoutParams makes the new margins take effect.
                    card.layoutParams = btnLayParams
                }
            }
        
        // Returning true for all actions, including ones not handled above, keeps the whole
        // gesture with the card.
        return true
    }
}
