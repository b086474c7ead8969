/*
 * Reads the "tip" string extra from the launching intent and writes it into LoginActivity.tip,
 * keeping the current value when there are no extras or no such key.
 */
package com.galmeto.biz.login

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
         serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val targetContext = target as LoginActivity
        // getString with the field as its default, plus the elvis fallbacks, means a missing key
        // or a null extras bundle leaves tip unchanged.
        targetContext.tip = if (targetContext.intent.extras == null) targetContext.tip else targetContext.intent.extras?.getString("tip",targetContext.tip)?:targetContext.tip
        if (null == targetContext.tip) {
            Log.e("ARouter::", "The field 'tip' is null, in class '" + LoginActivity::class.java.name + "!")
        }
    }
}
