/*
 * Fills a CommonVideoListActivity's videoList and position from its launch Intent extras
 * "video_lists" and "position". The activity triggers it through ARouter's inject in
 * onActivityCreateStart.
 */
package com.galmeto.imglist.video

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

import com.galmeto.base.bean.PlayAble

// ARouter finds this injector by its class name.
class `CommonVideoListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {

        serializationService = ARouter.getInstance()
                .navigation(
                        SerializationService::class.java
                )

        val substitute = target as CommonVideoListActivity
        val videoList =
                substitute.intent.getSerializableExtra("video_lists") as ArrayList<PlayAble>?
        if (null == videoList) {
            Log.e("ARouter::", "The field 'videoList' is null, in class '" + CommonVideoListActivity::class.java.name + "!")
        }
        // With no "video_lists" extra the error is only logged, and !! then throws
        // NullPointerException.
        substitute.videoList = videoList!!
        // An absent "position" extra keeps the field's current value, which is 0 unless set
        // earlier.
        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
    }
}
