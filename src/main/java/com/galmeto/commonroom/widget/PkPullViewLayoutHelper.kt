/*
 * Singleton that builds RelativeLayout params for a pulled video view, sized from screen
 * dimensions captured once when the object initialises. applyLayoutParams picks PK params when the
 * room session has isAutoPlay set. Those are built fresh on each call and depend on the room role.
 * Otherwise it uses a copy of lazily cached full-screen params.
 */
package com.galmeto.commonroom.widget

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.commonroom.session.LiveRoomSession

/**
 * 设置下拉语音房画面ui间距
 */
object PkPullViewLayoutHelper {
    // 屏幕尺寸常量
    private var screenWidth = ScreenUtil.getScreenWidth()
    /**
     * Read once when the object is first used, so later screen size changes are not picked up.
     */
    private var screenHeight = ScreenUtil.getScreenHeight()
    private var headerHeight = ViewUtil.dp2px(80f)
    private var smallMargin = ViewUtil.dp2px(5f)
    var marginTiny = ViewUtil.dp2px(4f)
    var topMargin = ViewUtil.dp2px(100f)
    var bottomSpace = ViewUtil.dp2px(80f)
    // 布局参数缓存
    private var layoutHeight: Int = 0
    private var layoutWidthRatio: Float = 0f

    /**
     * Evaluated on the first access of noPkParams, after init has already computed the sizes.
     */
    private val noPkParamsLazy = lazy {
        createDefaultParams()
    }

    // 缓存计算结果
    init {
        // The height left after 57dp, a block 276/360 of the screen width, and the 80dp header. On
        // 1080x2340 at density 3 this is 2340 - (171 + 828 + 240) = 1101.
        layoutHeight = screenHeight - (ViewUtil.dp2px(57f) + (screenWidth * 276 / 360f).toInt() + headerHeight)
        // Screen width scaled by layoutHeight/screenHeight: 1080 * 1101 / 2340 ≈ 508. Both values
        // only seed each params constructor before width and height are overwritten.
        layoutWidthRatio = screenWidth.toFloat() * layoutHeight / screenHeight
    }


    /**
     * The getter calls createPkParams every time, so the role is re-read on each access.
     */
    private val onPkParams: RelativeLayout.LayoutParams
        get() = createPkParams()

    fun createPkParams(): RelativeLayout.LayoutParams {
        // The owner gets a half-width 3:4 view in the top-right corner, so a width of 1080 gives
        // 540x720. Other roles get full width at 2:3 height, 1080x720. Both use the mutable
        // topMargin.
        return if (LivingRoomManager.getRoleType() == RoleType.type_room_owner) {
            // 主播视角参数
            RelativeLayout.LayoutParams(layoutWidthRatio.toInt(), layoutHeight).apply {
                topMargin = PkPullViewLayoutHelper.topMargin
                width = screenWidth / 2
                height = ((screenWidth / 2) * (4 / 3f)).toInt()
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        } else {
            // 观众视角参数
            RelativeLayout.LayoutParams(layoutWidthRatio.toInt(), layoutHeight).apply {
                topMargin = PkPullViewLayoutHelper.topMargin
                width = screenWidth
                height = (screenWidth * 4 / 6f).toInt()
                leftMargin = 0
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
    }

    private val noPkParams: RelativeLayout.LayoutParams
        get() = noPkParamsLazy.value

    private fun createDefaultParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(layoutWidthRatio.toInt(), layoutHeight).apply {
            topMargin = 0
            rightMargin = 0
            height = screenHeight
            width = screenWidth
        }
    }

    fun applyLayoutParams(view: View) {
        // A null session takes the non-PK branch; a session of another type makes the cast throw
        // ClassCastException.
        val params: ViewGroup.LayoutParams = if ((LivingRoomManager.getRoomSession() as LiveRoomSession?)?.isAutoPlay == true) {
            view.setPadding(0, 0, 0, 0)
            onPkParams
        } else {
            view.setPadding(0, 0, 0, 0)
            RelativeLayout.LayoutParams(noPkParams).apply {
                // 动态设置高度
                if (view.parent is View && (view.parent as View).height > 0) {
                    // This changes a copy of noPkParams. The parent's height is 0 until
                    // the parent has been laid out.
                    height = (view.parent as View).height
                }
            }
        }
        view.layoutParams = params
    }
}
