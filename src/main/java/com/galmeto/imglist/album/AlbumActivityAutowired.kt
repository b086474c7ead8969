/*
 * Copies AlbumActivity's albumType and uid from the launch intent's "albumType" and "uid" string
 * extras, keeping the fields' current values when there are no extras or a key is missing; it also
 * fetches ARouter's SerializationService.
 */
package com.galmeto.imglist.album

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class AlbumActivityAutowired : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AlbumActivity

        substitute.albumType = if (null == substitute.intent.extras) substitute.albumType else substitute.intent.extras!!.getString("albumType", substitute.albumType)
        substitute.uid = if (null == substitute.intent.extras) substitute.uid else substitute.intent.extras!!.getString("uid", substitute.uid)
    }

}
