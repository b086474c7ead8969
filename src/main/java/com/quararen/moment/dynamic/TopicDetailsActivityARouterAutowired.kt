/*
 * Fills TopicDetailsActivity's topicBean from the "topicBean" Parcelable extra of its intent when
 * ARouter injects it; the cast fails for any other object, and a missing extra leaves null.
 */
package com.quararen.moment.dynamic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TopicDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as TopicDetailsActivity
        substitute.topicBean = substitute.intent.getParcelableExtra("topicBean")
    }
}
