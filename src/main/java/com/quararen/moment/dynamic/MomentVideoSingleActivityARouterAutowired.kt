/*
 * Copies the "momentId" intent extra into MomentVideoSingleActivity when ARouter injects it. A
 * missing extra or extras bundle keeps the field's current value.
 */
package com.quararen.moment.dynamic

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MomentVideoSingleActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MomentVideoSingleActivity
    // Both getString's default and the elvis fall back to the existing value, so an absent extra
    // leaves the empty default in place.
    substitute.momentId= substitute.intent.extras?.getString("momentId",substitute.momentId) ?:substitute.momentId

    // Validation.
    if (null == substitute.momentId) {
      Log.e("ARouter::", "The field 'momentId' is null, in class '" +  MomentVideoSingleActivity::class.java.name + "!")
    }
  }
}
