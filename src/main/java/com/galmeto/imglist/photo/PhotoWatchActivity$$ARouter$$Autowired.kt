/*
 * Copies a PhotoWatchActivity's launch Intent extras into its fields: the serialized image list
 * from "img_lists" and the start index from "position". PhotoWatchActivity runs it through
 * ARouter's inject at the start of setViewData.
 */
package com.galmeto.imglist.photo

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

import com.galmeto.base.bean.ImgWatchAble

// ARouter finds this injector by its class name.
class `PhotoWatchActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as PhotoWatchActivity
        val imgList = substitute.intent.getSerializableExtra("img_lists") as ArrayList<ImgWatchAble>?
        if (null == imgList) {
            Log.e("ARouter::", "The field 'imgs' is null, in class '" + PhotoWatchActivity::class.java.name + "!")
        }
        // A missing list is only logged above, and the !! then throws NullPointerException, so a
        // launch without "img_lists" fails here.
        substitute.imgList = imgList!!
        // Without a "position" extra the field keeps its current value, which is 0 unless set
        // earlier.
        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
    }
}
