/*
 * Copies the string extra roomUid from the launching intent into a ManageBlacklistActivity and
 * keeps the field's current value when there are no extras or no such key. If the field ends up
 * null it only logs an error. The serialization service is fetched, but this String field does not
 * use it.
 */
package com.galmeto.moudule.user.manage

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ManageBlacklistActivity$$ARouter$$Autowired` : ISyringe {
      private var serializationService
          : SerializationService? = null

      override fun inject(target: Any?) {
          serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
          val substitute = target as ManageBlacklistActivity
          substitute.roomUid = if (substitute.intent.extras == null) substitute.roomUid else substitute.intent.extras!!.getString("roomUid", substitute.roomUid)


          if (null == substitute.roomUid) {
              Log.e("ARouter::", "The field 'roomUid' is null, in class '" + ManageBlacklistActivity::class.java.name + "!")
          }

      }
  }
