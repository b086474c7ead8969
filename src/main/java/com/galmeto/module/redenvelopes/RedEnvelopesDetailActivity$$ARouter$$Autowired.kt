/*
 * Fills RedEnvelopesDetailActivity's groupId and groupRedId from the launching intent's extras
 * when ARouter.inject is called on the activity. Each field keeps its current value when the
 * extras are absent or lack the key. A null result is logged as an error and does not stop
 * injection.
 */
package com.galmeto.module.redenvelopes

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RedEnvelopesDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a RedEnvelopesDetailActivity, because any other type makes this cast
    // throw.
    val substitute = target as RedEnvelopesDetailActivity
    substitute.groupId =
        if (substitute.intent.extras == null) substitute.groupId 
        else substitute.intent.extras!!.getString("groupId", substitute.groupId)
    if (null == substitute.groupId) {
      Log.e("ARouter::", "The field 'groupId' is null, in class '" + RedEnvelopesDetailActivity::class.java.name + "!")
    }
    substitute.groupRedId =
        if (substitute.intent.extras == null) substitute.groupRedId
        else substitute.intent.extras!!.getString("groupRedId", substitute.groupRedId)
    if (null == substitute.groupRedId) {
      Log.e("ARouter::", "The field 'groupRedId' is null, in class '" + RedEnvelopesDetailActivity::class.java.name + "!")
    }
    
  }
}
