/*
 * Fills the four @Autowired fields of a VipNobleActivity from the intent that started it. Each
 * field's current value is passed as the default, so a field keeps its initial value when its
 * extra is absent.
 */
package com.galmeto.moudule.user.vip

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the route extras into the activity's @Autowired fields
class `VipNobleActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
      serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as VipNobleActivity
        // The `!!` throws if pageVipLevel, type or order_num has been set to null before inject
        // runs.
        substitute.pageVipLevel = substitute.intent.getIntExtra("pageVipLevel", substitute.pageVipLevel!!)
        // Returns the existing aUid when the intent has no extras bundle at all, and getString
        // returns it when the "aUid" key is missing.
        substitute.aUid = if (substitute.intent.getExtras() == null) substitute.aUid else substitute.intent.getExtras()!!.getString("aUid", substitute.aUid)
        substitute.type = substitute.intent.getIntExtra("type", substitute.type!!)
        substitute.order_num = substitute.intent.getIntExtra("order_num", substitute.order_num!!)
    }

}
