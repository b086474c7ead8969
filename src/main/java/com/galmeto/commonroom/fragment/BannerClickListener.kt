/*
 * Opens the link of a tapped banner, carrying its href and title and the listener's auid in a
 * WebTransportModel. A full-page open navigates through the router with the context. Both dialog
 * forms come from the routed web service and are shown on the room fragment's child fragment
 * manager. Each tap then fires a statistics request.
 */
package com.galmeto.commonroom.fragment

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bridge.WebProvider
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.commonroom.adapter.ImagePagerAdapter

/**
 * Banner点击事件
 */
internal class BannerClickListener(
    private val auid: String,
    private val context: Context,
    private val fragment: RoomFragment
) :  ImagePagerAdapter.setOnClickListener  {
    override fun onBannerClick(bannerModel: BannerModel) {
        val web_url_model = WebTransportModel()
        web_url_model.url = bannerModel.href
        web_url_model.title = bannerModel.title
        web_url_model.auid = auid
        // open_type 1 with is_half_screen 0 opens the full page, open_type 1 with any other flag
        // opens the half dialog, and any other open_type opens the regular dialog.
        if (bannerModel.open_type == 1) {
            if (bannerModel.is_half_screen == 0) {
                PRouter.navigate(
                    context,
                    ARouter.getInstance().build("/web/web").withSerializable("web_url_model",web_url_model)
                )
            } else {
                val halfWebDialog = PRouter.getService("/web/webDialog") as WebProvider
                halfWebDialog.requestHalfWebDialog(web_url_model).show(fragment.childFragmentManager)
            }
        } else {
            val webDialog = PRouter.getService("/web/webDialog") as WebProvider
            webDialog.requestWebDialog(web_url_model).show(fragment.childFragmentManager)
        }
        // Runs after whichever branch opened the link, passing the current userId and the banner
        // id.
        ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.userId, "7", bannerModel.id).subscribe({ }, { })
    }
}
