/*
 * Shows a full-width drop-down filter panel that edits the filter record kept by ScreenController
 * for one category. The panel copies the record's five yes/no/unset flags and its location into
 * local variables when it opens. Each flag has a small lambda that turns its value into the
 * selected state of a Yes/No view pair, and the click listeners update the local values and that
 * display together. A city popup can replace the local location. The record changes only when OK
 * is tapped and some value differs, or when Reset is tapped.
 */
package com.galmeto.module.chat.conv.screen

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.galmeto.module.chat.R
import com.galmeto.module.chat.conv.ScreenController

/**
 * popHeight sets this window's height and is passed on to the city popup, and category picks which
 * ScreenController record is read and written. The constructor's code only runs when the panel is
 * built, so callers set the two callbacks before showing it.
 */
class PopConvsScreenYesNo(anchorView: ViewGroup, context: Context, popHeight: Int, category: Int) :
    PopupWindow() {
    private val giftLayout: View
    private val speakedLayout: View
    private val visitedLayout: View
    private val giftYesView: View
    private val giftNoView: View
    private val vipYesView: View
    private val vipNoView: View
    private val rechargedYesView: View
    private val rechargedNoView: View
    private val okView: View
    private val resetView: View
    private val visitedYesView: View
    private val visitedNoView: View
    private val speakedYesView: View
    private val speakedNoView: View
    private val locationSelectedText: TextView
    private val locationIcon: View
    private val choseText: TextView
    /**
     * Runs only when OK finds at least one changed value, after all six values have been written
     * to the record.
     */
    var confirmCallback: (() -> Unit)? = null
    /**
     * Runs after the record has been reset and before the panel is dismissed.
     */
    var resetCallback: (() -> Unit)? = null

    init {
        // Passing anchorView as the parent lets the layout's root size itself against that parent,
        // and attachToRoot false keeps it from being added to anchorView, because the PopupWindow
        // hosts it instead.
        val view = LayoutInflater.from(context).inflate(R.layout.chat_screen_yes_no, anchorView,false)
        giftLayout = view.findViewById(R.id.clGift)
        speakedLayout = view.findViewById(R.id.clSpeaked)
        visitedLayout = view.findViewById(R.id.clVisited)
        giftYesView = view.findViewById(R.id.tvGiftYes)
        giftNoView = view.findViewById(R.id.tvGiftNo)
        vipYesView = view.findViewById(R.id.tvVipYes)
        vipNoView = view.findViewById(R.id.tvVipNo)
        rechargedYesView = view.findViewById(R.id.tvRechargedYes)
        rechargedNoView = view.findViewById(R.id.tvRechargedNo)
        okView = view.findViewById(R.id.tvOK)                     //按钮-"确认"
        resetView = view.findViewById(R.id.tvReset)               //按钮-"重置"
        visitedYesView = view.findViewById(R.id.tvVisitedYes)
        visitedNoView = view.findViewById(R.id.tvVisitedNo)
        speakedYesView = view.findViewById(R.id.tvSpeakedYes)
        speakedNoView = view.findViewById(R.id.tvSpeakedNo)
        locationSelectedText = view.findViewById(R.id.tvLocationSelected)  //按钮-"地点"
        locationIcon = view.findViewById(R.id.ivLocation)     //图标-"地点"
        choseText = view.findViewById(R.id.tvChose)           //按钮-"选择"

        val vFill = view.findViewById<View>(R.id.vFill)
        // With focusable and outside touchable set, a tap outside the window dismisses it, and the
        // transparent background keeps the inflated layout's own look.
        isOutsideTouchable = true
        contentView = view
        height = popHeight
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Tapping the filler area closes the panel without saving, so any pending local choices
        // are dropped.
        vFill.setOnClickListener { dismiss() }

        //初始化-已选属性
        var visitedSelect = ScreenController.getRecord(category).visited
        // These local vars hold the pending edits; the click lambdas below capture and change
        // them, while the record stays the same until OK.
        var speakedSelect = ScreenController.getRecord(category).speaked
        var rechargedSelect = ScreenController.getRecord(category).recharged
        var vipSelect = ScreenController.getRecord(category).vip
        var giftSelect = ScreenController.getRecord(category).sendedGift
        var locationSelected = ScreenController.getRecord(category).location

        //-"地点"按钮-选中
        var locationCall: ((String?) -> Unit)? = null
        // A null or empty location shows the default "all" label with a "select" prompt, and any
        // other value is shown as is with a "reselect" prompt.
        locationCall = {
            if (TextUtils.isEmpty(it)) {
                locationSelectedText.text = "全部"
                choseText.text = "选择"
             } else {
                locationSelectedText.text = it
                choseText.text = "重新选择"
             }
        }

        // Fills in the location row from the record's value before any user input.
        locationCall(locationSelected)

        //-"地点"按钮-弹窗
        choseText.setOnClickListener {
            // A new city popup is built on each tap, with the same height and category, and it
            // drops down under the same anchor.
            val city = PopConvsScreenCity(context, popHeight, category)
            //-"地点"按钮-选择的数据
            city.onCitySelected = {
                locationSelected = it
                locationCall?.invoke(it)
            }
            // Before this call, onCitySelected is set to update only the pending location and its
            // label; the record's location changes only on OK.
            city.showAsDropDown(anchorView)
        }

        //-"充值"按钮
        var rechargedCall: ((Boolean?) -> Unit)? = null
        // The flags are three-state: true selects the Yes view, false selects the No view, and
        // null clears both. For example, a record value of null shows neither option highlighted.
        rechargedCall = {
            if (it == true) {
                rechargedYesView.isSelected = true
                rechargedNoView.isSelected = false
            } else if (it == false) {
                rechargedYesView.isSelected = false
                rechargedNoView.isSelected = true
            } else if (it == null) {
                rechargedYesView.isSelected = false
                rechargedNoView.isSelected = false
            }
        }
        // The four lambdas below use this same three-state mapping for the VIP, gift, visited and
        // speaked pairs.
        rechargedCall(rechargedSelect)


        //-"Vip"按钮
        var vipCall: ((Boolean?) -> Unit)? = null
        vipCall = {
            if (it == true) {
                vipYesView.isSelected = true
                vipNoView.isSelected = false
            } else if (it == false) {
                vipYesView.isSelected = false
                vipNoView.isSelected = true
            } else if (it == null) {
                vipYesView.isSelected = false
                vipNoView.isSelected = false
            }
        }
        vipCall(vipSelect)

        //-"礼物"按钮
        var giftCall: ((Boolean?) -> Unit)? = null
        giftCall = {
            if (it == true) {
                giftYesView.isSelected = true
                giftNoView.isSelected = false
            } else if (it == false) {
                giftYesView.isSelected = false
                giftNoView.isSelected = true
            } else if (it == null) {
                giftYesView.isSelected = false
                giftNoView.isSelected = false
            }
        }
        giftCall(giftSelect)

        //-"访客"按钮
        var visitedCall: ((Boolean?) -> Unit)? = null
        visitedCall = {
            if (it == true) {
                visitedYesView.isSelected = true
                visitedNoView.isSelected = false
            } else if (it == false) {
                visitedYesView.isSelected = false
                visitedNoView.isSelected = true
            } else if (it == null) {
                visitedYesView.isSelected = false
                visitedNoView.isSelected = false
            }
        }
        visitedCall(visitedSelect)

        //-"留言"按钮
        var speakedCall: ((Boolean?) -> Unit)? = null
        speakedCall = {
            if (it == true) {
                speakedYesView.isSelected = true
                speakedNoView.isSelected = false
            } else if (it == false) {
                speakedYesView.isSelected = false
                speakedNoView.isSelected = true
            } else if (it == null) {
                speakedYesView.isSelected = false
                speakedNoView.isSelected = false
            }
        }
        speakedCall(speakedSelect)


        //-"充值"按钮-选中(✔)
        rechargedYesView.setOnClickListener {
            // The Yes and No listeners only ever set true or false. Once a pair has been picked in
            // this panel, it cannot go back to unset here except through Reset.
            rechargedCall?.invoke(true)
            rechargedSelect = true
        }

        //-"充值"按钮-未选(✖)
        rechargedNoView.setOnClickListener {
            rechargedCall?.invoke(false)
            rechargedSelect = false
        }

        //-"Vip"按钮-选中(✔)
        vipYesView.setOnClickListener {
            vipCall?.invoke(true)
            vipSelect = true
        }

        //-"Vip"按钮-未选(✖)
        vipNoView.setOnClickListener {
            vipCall?.invoke(false)
            vipSelect = false
        }

        //-"礼物"按钮-选中(✔)
        giftYesView.setOnClickListener {
            giftCall?.invoke(true)
            giftSelect = true
        }

        //-"礼物"按钮-未选(✖)
        giftNoView.setOnClickListener {
            giftCall?.invoke(false)
            giftSelect = false
        }

        //-"访客"按钮-选中(✔)
        visitedYesView.setOnClickListener {
            visitedCall?.invoke(true)
            visitedSelect = true
        }

        //-"访客"按钮-未选(✖)
        visitedNoView.setOnClickListener {
            visitedCall?.invoke(false)
            visitedSelect = false
        }

        //-"留言"按钮-选中(✔)
        speakedYesView.setOnClickListener {
            speakedCall?.invoke(true)
            speakedSelect = true
        }

        //-"留言"按钮-未选(✖)
        speakedNoView.setOnClickListener {
            speakedCall?.invoke(false)
            speakedSelect = false
        }


        //-按钮-"重置"
        resetView.setOnClickListener {
            // Reset works on the stored record directly and leaves the local pending values alone.
            // Those values are not needed after this, because the panel is dismissed right away.
            ScreenController.getRecord(category).reset()
            resetCallback?.invoke()
            dismiss()
        }


        //-按钮-"确定"
        okView.setOnClickListener {
            val recharged = ScreenController.getRecord(category).recharged
            val vip = ScreenController.getRecord(category).vip
            val gift = ScreenController.getRecord(category).sendedGift
            val visited = ScreenController.getRecord(category).visited
            val speaked = ScreenController.getRecord(category).speaked
            val location = ScreenController.getRecord(category).location
            // If all six pending values equal the record, the panel closes without writing
            // anything or calling confirmCallback. For example, if the record has vip null and the
            // user taps VIP Yes, vipSelect becomes true, this check fails, and the save path below
            // runs.
            if (recharged == rechargedSelect && vip == vipSelect && gift == giftSelect && visitedSelect == visited && speaked == speakedSelect && location == locationSelected) {
                dismiss()
                return@setOnClickListener
            }
            // All six fields are written back, even if only one changed, so the record matches the
            // panel exactly before confirmCallback runs.
            ScreenController.getRecord(category).recharged = rechargedSelect
            ScreenController.getRecord(category).vip = vipSelect
            ScreenController.getRecord(category).sendedGift = giftSelect
            ScreenController.getRecord(category).visited = visitedSelect
            ScreenController.getRecord(category).speaked = speakedSelect
            ScreenController.getRecord(category).location = locationSelected
            confirmCallback?.invoke()
            dismiss()
        }

    }

}
