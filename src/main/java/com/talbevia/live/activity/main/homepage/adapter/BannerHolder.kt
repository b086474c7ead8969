/*
 * Shows one page of a ViewPager banner. createView inflates the item layout and keeps it in view,
 * and bind, which must be called after createView, loads the banner image with Glide and sets a
 * click handler. A click opens the web page route with the banner's title and link. It then
 * reports the click through UserReposity without waiting for or handling the reply.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.ibanner.interfaces.ViewPagerHolder
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import java.io.Serializable

class BannerHolder : ViewPagerHolder<BannerModel> {


    override fun bind(context: Context, position: Int, data: BannerModel) {
        // view is lateinit, so bind throws UninitializedPropertyAccessException if createView has
        // not run on this holder first.
        var bannerImage = view.findViewById<View>(R.id.iv_banner_img) as ImageView
        Glide.with(context).load(data.img).into(bannerImage)
        view.setOnClickListener {
            onBannerClick(data, context, it)
        }
    }

    private fun onBannerClick(data: BannerModel, context: Context, it: View?) {
        var model = WebTransportModel()
        model.title = data.title
        model.url = data.href
        // Opens the "/web/web" route and passes the model under the key "web_url_model". The cast
        // requires WebTransportModel to implement Serializable, otherwise it throws
        // ClassCastException.
        PRouter.navigate(context, ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model as Serializable))
        // Sends the click report with the current user id, the fixed "6" and the banner id. Both
        // callbacks are empty, so success and failure are ignored.
        ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.userId, "6", data.id).subscribe({ }, { })
    }

    lateinit var view: View

    override fun createView(context: Context): View {
        // Inflated with a null parent, and stored so that the later bind call can find the image
        // view in it.
        view = LayoutInflater.from(context).inflate(R.layout.item_banner, null, false)
        return view
    }
}
