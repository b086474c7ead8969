/*
 * Routes a URL string. App links with the moment host open a topic screen through ARouter, other
 * app hosts are only logged, and every other scheme opens the URL in the in-app web page.
 */
package com.galmeto.base

import android.content.Context
import android.net.Uri
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bean.WebTransportModel

object SchemeHandler {

    fun parUrl(context: Context, urlStr:String){
        var uri = Uri.parse(urlStr)
        var scheme = uri.scheme
        var host = uri.host
        Log.d("SchemeHandler"," $urlStr  router ")
        if(scheme == "app"){
            if(host == "moment"){
                var topic_id = uri.getQueryParameter("topic_id")
                var topic_name = uri.getQueryParameter("topic_name")

                 ARouter.getInstance().build("/Moment/TopicDetailsActivity")
                    .withParcelable("topicBean", TopicBean().apply {
                        id = topic_id
                        content = topic_name
                    })
                    .navigation(context)

            }else{
                Log.d("SchemeHandler"," $urlStr  router no found")
            }
        }else{

            // Any scheme other than "app" lands here, including http, https or a string with no
            // scheme, and the page gets a fixed title.
            var webModel = WebTransportModel().apply {
                title = "公告详情"
                url = urlStr
            }

            PRouter.navigate(
                context,ARouter.getInstance().build("/web/web")
                    .withSerializable("web_url_model", webModel)
            )

        }
    }
}
