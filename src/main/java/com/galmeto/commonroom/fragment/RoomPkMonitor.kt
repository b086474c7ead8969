package com.galmeto.commonroom.fragment

import android.view.ViewGroup
import com.galmeto.base.bean.PKValueNewBean
import com.galmeto.base.bean.PkProcessBean
import com.galmeto.base.bean.PkProcessNewBean
import com.galmeto.base.bean.PkRankFinal
import com.galmeto.base.bean.ServicePkEndBean
import com.galmeto.commonroom.R
import com.galmeto.commonroom.vm.PkVm

/**
 * Shows the room's PK on its page: a [PkView] over the stream from the PK's start to its end, fed with the
 * countdown, both sides' scores, the stage result and the win streaks that the room's [PkVm] hears of.
 */
internal class RoomPkMonitor(private val fragment: RoomFragment) : PkVm.PkStatusMonitor {

    private var pkView: PkView? = null

    override fun onPkStarted(rank: Int, pkPeerUid: String, isAgain: Boolean) {
        val root = fragment.view as? ViewGroup ?: return
        PkStartDispatcher(fragment).dispatchStartPk(rank)
        val shown = pkView
        if (isAgain && shown != null && shown.parent != null) {
            shown.resetPk(rank, true)
            return
        }
        shown?.release()
        shown?.removeFromParent()
        val view = PkView(fragment.requireContext())
        // Under the room's header and footer, over the stream.
        root.addView(view, maxOf(0, root.indexOfChild(root.findViewById(R.id.flRoomHeader))))
        pkView = view
        view.startPk(rank, pkPeerUid, !isAgain, true)
    }

    override fun onPkStopped() {
        onPkEnded()
    }

    override fun onWinTimesChanged(selfWins: Int, peerWins: Int) {
        pkView?.updateWinTimes(selfWins, peerWins)
    }

    override fun onCountdownTick(countdown: Long) {
        pkView?.updateCountdown(countdown)
    }

    override fun onPkValuesUpdated(self: PKValueNewBean, peer: PKValueNewBean, nplayUrl: String) {
        pkView?.updateScoreBars(self, peer, nplayUrl)
    }

    /** The old PK's shell progress; the view draws the new PK's beans only. */
    override fun onPkProgress(pkGrogress: PkProcessBean) {
    }

    override fun onPkProcess(pkGrogress: PkProcessNewBean) {
        pkView?.showPunishResult(pkGrogress)
    }

    override fun onPkRankFinal(pkRankFinal: PkRankFinal) {
        pkView?.showFinalResult(pkRankFinal)
    }

    override fun onPkSettlement(bean: ServicePkEndBean) {
        pkView?.showPkEnd(bean)
    }

    /** The mixed stream plays: viewers leave the ready panel. */
    override fun onPkRplayUrl(playUrl: String) {
        pkView?.hideReadyPanel()
    }

    override fun onPkEnded() {
        pkView?.release()
        pkView?.removeFromParent()
        pkView = null
        fragment.adjustChatHeight(RoomFragment.NO_PK)
    }
}
