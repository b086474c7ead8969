/*
 * Fills FooterView with the viewer's layout. refreshView and updateLinkMicList do nothing, so
 * link-mic lists the room page sends are dropped.
 */
package com.galmeto.commonroom.viewer

import android.content.Context
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.commonroom.R
import com.galmeto.commonroom.widget.FooterView

/**
 * The viewer's room footer: the chat entry.
 */
class ViewerFooterView(context: Context) : FooterView(context, null, 0) {

    override fun getLayoutId() = R.layout.view_viewer_footer

    override fun refreshView() {
    }

    override fun updateLinkMicList(list: List<LinkMicInfoBean>) {
    }
}
