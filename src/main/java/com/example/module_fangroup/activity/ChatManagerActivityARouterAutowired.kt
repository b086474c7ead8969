/*
 * Copies the "auidd" string extra into ChatManagerActivity.targetUid when the activity is
 * injected.
 */
package com.example.module_fangroup.activity

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChatManagerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        // ARouter's SerializationService is looked up on every call and only stored here.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ChatManagerActivity
        // With no extras, or no "auidd" key, the current targetUid (default "0") is kept.
        substitute.targetUid = if (substitute.intent.extras == null) substitute.targetUid else substitute.intent.extras!!.getString(
            "auidd", substitute.targetUid)
        if (null != substitute.targetUid) {}
        else{
            Log.e("ARouter::", "The field 'aUidd' is null, in class '" + ChatManagerActivity::class.java.name + "!")
        }
    }
}
