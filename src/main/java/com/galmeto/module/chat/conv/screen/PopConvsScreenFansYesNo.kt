/*
 * Builds a dropdown filter panel for fans in a chat conversation list. It offers yes/no choices
 * for recharged and VIP, plus a location picker. The panel reads its starting choices from the
 * ScreenController record for screenType and holds them in local variables that the click
 * listeners capture. OK writes all six values back only if one differs from the record, then fires
 * confirmCallback. Reset clears the record at once and fires resetCallback. Both callbacks are
 * read when a button is tapped, so they must be set before the user taps.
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
 * The popup is built entirely in init, so screenType comes with the constructor: the pending
 * selections load from that record, and the reset, city and confirm handlers write to it.
 */
class PopConvsScreenFansYesNo(anchorView: ViewGroup, context: Context, popHeight: Int, val screenType: Int = 1) :
    PopupWindow() {
    /**
     * Runs after the record has already been reset and before the popup dismisses.
     */
    var resetCallback: (() -> Unit)? = null
    /**
     * Runs only when at least one pending value differs from the stored record, after all six
     * values have been written back.
     */
    var confirmCallback: (() -> Unit)? = null
    private lateinit var vipYesView: View
    private lateinit var vipNoView: View
    private lateinit var rechargedYesView: View
    private lateinit var rechargedNoView: View
    private lateinit var okView: View
    private lateinit var resetView: View
    private lateinit var locationSelectedText: TextView
    private lateinit var locationIcon: View
    private lateinit var choseText: TextView

    init {
        // anchorView is passed only to resolve layout params; attachToRoot is false, so the view
        // is attached solely as the popup's content.
        val localView = LayoutInflater.from(context).inflate(R.layout.chat_screen_fans_yes_no, anchorView, false)
        vipYesView = localView.findViewById(R.id.tvVipYes)
        vipNoView = localView.findViewById(R.id.tvVipNo)
        rechargedYesView = localView.findViewById(R.id.tvRechargedYes)
        rechargedNoView = localView.findViewById(R.id.tvRechargedNo)
        okView = localView.findViewById(R.id.tvOK)
        resetView = localView.findViewById(R.id.tvReset)
        locationSelectedText = localView.findViewById(R.id.tvLocationSelected)
        locationIcon = localView.findViewById(R.id.ivLocation)
        choseText = localView.findViewById(R.id.tvChose)
        val vFill = localView.findViewById<View>(R.id.vFill)
        isOutsideTouchable = true
        contentView = localView
        height = popHeight
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Tapping the filler area dismisses without saving. Pending choices are lost, because a
        // new popup rereads the record.
        vFill.setOnClickListener {
            dismiss()
        }

        // Pending selections, only written back to the record when confirmed
        var reChargedSelect = ScreenController.getRecord(screenType).recharged
        var vipSelect = ScreenController.getRecord(screenType).vip
        // No control in this panel changes sendedGift, visited or speaked. They pass through
        // unchanged, so OK writes back the same values it read.
        var sendedGiftSelect = ScreenController.getRecord(screenType).sendedGift
        var visitedSelect = ScreenController.getRecord(screenType).visited
        var speakedSelect = ScreenController.getRecord(screenType).speaked
        var locationSelected = ScreenController.getRecord(screenType).location
        // A null or empty location shows the placeholder labels; any other string is shown as is.
        // For example, "" gives the placeholder and a city name replaces it.
        val loactionCall: (String?) -> Unit = {
            if (TextUtils.isEmpty(it)) {
                locationSelectedText.text = "全部"
                choseText.text = "选择"
            } else {
                locationSelectedText.text = it
                choseText.text = "重新选择"
            }
        }
        loactionCall.invoke(locationSelected)
        choseText.setOnClickListener {
            // A new city popup is created on every tap. Its selection updates only the pending
            // location and its label, not the record, until OK is pressed.
            val pop = PopConvsScreenCity(context, popHeight,screenType)
            pop.onCitySelected = {
                locationSelected = it
                loactionCall.invoke(locationSelected)
            }
            pop.showAsDropDown(anchorView)
        }
        // Maps the three-state value onto two views: true selects Yes, false selects No, and null
        // clears both, meaning no filter.
        val reChargedCall: (Boolean?) -> Unit = {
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
        // Applies the stored state so the panel opens showing the current filter.
        reChargedCall.invoke(reChargedSelect)

        val vipCall: (Boolean?) -> Unit = {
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
        vipCall.invoke(vipSelect)
        // Tapping a choice updates the view and the pending value together. The null state is
        // reached again only through reset.
        rechargedYesView.setOnClickListener {
            reChargedCall.invoke(true)
            reChargedSelect = true
        }
        rechargedNoView.setOnClickListener {
            reChargedCall.invoke(false)
            reChargedSelect = false
        }
        vipYesView.setOnClickListener {
            vipCall.invoke(true)
            vipSelect = true
        }
        vipNoView.setOnClickListener {
            vipCall.invoke(false)
            vipSelect = false
        }
        // Clears the whole record for this screenType right away, ignoring pending choices, so
        // nothing picked in this session survives.
        resetView.setOnClickListener {
            ScreenController.getRecord(screenType).reset()
            resetCallback?.invoke()
            dismiss()
        }
        okView.setOnClickListener {
            val currentReCharged = ScreenController.getRecord(screenType).recharged
            val currentVip = ScreenController.getRecord(screenType).vip
            val currentSendedGift = ScreenController.getRecord(screenType).sendedGift
            val currentVisited = ScreenController.getRecord(screenType).visited
            val currentSpeaked = ScreenController.getRecord(screenType).speaked
            val currentLocation = ScreenController.getRecord(screenType).location
            // Nothing changed: just close without notifying
            if (currentReCharged == reChargedSelect && currentVip == vipSelect && currentSendedGift == sendedGiftSelect && visitedSelect == currentVisited && currentSpeaked == speakedSelect && currentLocation == locationSelected) {
                dismiss()
                return@setOnClickListener
            }

            // Every field is written before confirmCallback runs, so the callback reads the
            // updated record.
            ScreenController.getRecord(screenType).recharged = reChargedSelect
            ScreenController.getRecord(screenType).vip = vipSelect
            ScreenController.getRecord(screenType).sendedGift = sendedGiftSelect
            ScreenController.getRecord(screenType).visited = visitedSelect
            ScreenController.getRecord(screenType).speaked = speakedSelect
            ScreenController.getRecord(screenType).location = locationSelected
            confirmCallback?.invoke()
            dismiss()

        }
    }
}
