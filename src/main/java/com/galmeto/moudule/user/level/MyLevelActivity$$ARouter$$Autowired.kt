/*
 * Copies the "uid" string extra from the launching intent into a MyLevelActivity, keeping the
 * field's current value when extras are absent, and logs an error if the field is still null
 * afterwards.
 */
package com.galmeto.moudule.user.level

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the "uid" extra into MyLevelActivity; ARouter finds this class by its name.
 */
class `MyLevelActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any target other than MyLevelActivity makes this cast throw.
    val substitute = target as MyLevelActivity
        // Bundle.getString falls back to the current field value when the key is missing or mapped
        // to null.
        substitute.uid = if (substitute.intent.extras == null) substitute.uid else substitute.intent.extras!!.getString("uid", substitute.uid)
    if (null == substitute.uid) {
        Log.e("ARouter::", "The field 'uid' is null, in class '" + MyLevelActivity::class.java.name + "!")
      }

  }
}
