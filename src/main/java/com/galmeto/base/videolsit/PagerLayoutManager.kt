package com.galmeto.base.videolsit

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * The one-page-at-a-time layout manager of the video lists, with the page callbacks under the
 * names the list fragment uses.
 */
class PagerLayoutManager(context: Context?, orientation: Int) :
    com.fenrinor.absroom.weight.PagerLayoutManager(context, orientation) {

    interface IreloadInterface {
        fun onDestroyPage(isNext: Boolean, position: Int, view: View?)
        fun onReloadPage(position: Int, isBottom: Boolean, view: View?)
    }

    /** Moves [viewGroup] into the current page and reports page releases and selections. */
    fun setViewGroup(viewGroup: ViewGroup, reloadInterface: IreloadInterface) {
        setReloadInterface(viewGroup, object : com.fenrinor.absroom.weight.PagerLayoutManager.IreloadInterface {
            override fun onPageRelease(isNext: Boolean, position: Int, view: View?) =
                reloadInterface.onDestroyPage(isNext, position, view)

            override fun onPageSelected(position: Int, isBottom: Boolean, view: View?) =
                reloadInterface.onReloadPage(position, isBottom, view)
        })
    }
}
