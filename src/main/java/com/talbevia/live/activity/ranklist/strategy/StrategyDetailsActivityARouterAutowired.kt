/*
 * Copies the "titles" and "contents" string extras of the launching intent into a
 * StrategyDetailsActivity, as ARouter.inject does for that activity. A missing extra or a missing
 * extras bundle keeps the field's current value; a field still null afterwards is only logged, not
 * thrown.
 */
package com.talbevia.live.activity.ranklist.strategy

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StrategyDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val targetContainer =
            target as StrategyDetailsActivity
        val titlesExtras = targetContainer.intent.extras
        // The field's own value is the getString default, so an absent key leaves it unchanged
        // instead of nulling it.
        targetContainer.titles = if (titlesExtras == null) targetContainer.titles else titlesExtras.getString("titles", targetContainer.titles)
        if (null == targetContainer.titles) {
            Log.e("ARouter::", "The field 'titles' is null, in class '" + StrategyDetailsActivity::class.java.name + "!")
        }
        val contentsExtras = targetContainer.intent.extras
        targetContainer.contents =
            if (contentsExtras == null) targetContainer.contents else contentsExtras.getString("contents", targetContainer.contents)
        if (null == targetContainer.contents) {
            Log.e("ARouter::", "The field 'contents' is null, in class '" + StrategyDetailsActivity::class.java.name + "!")
        }
    }

}
