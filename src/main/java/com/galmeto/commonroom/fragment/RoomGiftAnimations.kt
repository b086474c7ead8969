package com.galmeto.commonroom.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import com.galmeto.commonroom.R
import com.galmeto.commonroom.widget.BigSvgViewStubWrap
import com.galmeto.commonroom.widget.anim.GiftTrackView

/**
 * Puts the room's animations on the page (the small-gift track, the big gift, the big SVGA effects) and hands them
 * to the room channel's players; the header shows the anchor's day shell total as the channel updates it.
 */
internal fun RoomFragment.bindGiftAnimations(root: ViewGroup) {
    val views = LayoutInflater.from(root.context).inflate(R.layout.room_gift_anim, root, false)
    root.addView(views)
    val vm = channelMsgVm
    vm.animationFactory.addGiftView(views.findViewById<GiftTrackView>(R.id.giftTrack))
    requireActivity().lifecycle.addObserver(vm.animationFactory)
    vm.bigAnimationFactory.init(
        requireContext(), views.findViewById(R.id.bigGiftVideo), views.findViewById(R.id.bigGiftSvga),
        views.findViewById(R.id.rlBigGiftInfo), views.findViewById(R.id.ivBigGiftAvatar),
        views.findViewById(R.id.tvBigGiftName), views.findViewById(R.id.tvBigGiftText),
        views.findViewById(R.id.llBigGiftNumber)
    )
    val bigSvg = BigSvgViewStubWrap(views.findViewById(R.id.vsBigSvg))
    vm.bgSvgManager.addView(bigSvg)
    vm.shellBeanLiveData.observe(viewLifecycleOwner, Observer {
        getHeaderView()?.updateShellTotalForDay(it.shell, it.day ?: "")
    })
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            vm.bigAnimationFactory.clear()
            vm.bgSvgManager.removeView(bigSvg)
        }
    })
}
