/*
 * Caches the backpack prop list the same way: a companion list shared by all instances, mirrored
 * as JSON in shared preferences, and reloaded on construction and whenever loadFromLocal finds it
 * null. checkLocalAvailable reports only whether saveToLocal has run in this process.
 */
package com.galmeto.base.service.provide

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.quararen.datasource.cache.LocalCacheProvide
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.annotation.Provider
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.constants.SPConstant
import java.util.Collections

/**
 * 背包道具缓存
 */
@Provider(providerKey = "PackbackPropModelProvider")
class PackbackPropModelProvider : LocalCacheProvide<List<PackbackPropModel>> {


    companion object {
        private var hasFirstRefresh: Boolean = false
        private val key: String = "PackbackPropModelProvider_Cache"
        public var packbackPropModels: List<PackbackPropModel>? = null
    }

    init {
        readSp()
    }

    override fun loadFromLocal(): List<PackbackPropModel>? {
        if (packbackPropModels == null) {
            readSp()
        }
        return packbackPropModels
    }

    override fun saveToLocal(data: List<PackbackPropModel>) {
        hasFirstRefresh = true
        // Sorts the caller's own list in place by the elements' natural order, so the memory copy
        // and the stored JSON both keep that order.
        Collections.sort(data)
        packbackPropModels = data
        //保存背包列表数据
        val json = JsonUtil.toJson(data)
        SpUtil.getInstance(SPConstant.AppConfig.spName).put(key, json)
    }

    private fun readSp() {
        val json = SpUtil.getInstance(SPConstant.AppConfig.spName).getString(key, "")
        if (!TextUtils.isEmpty(json)) {
            // TypeToken keeps the generic element type that List erasure would drop, so the parser
            // builds PackbackPropModel items.
            val type = object : TypeToken<List<PackbackPropModel>>() {}.type
            packbackPropModels = JsonUtil.fromJson(json, type)
        }
    }

    override fun checkLocalAvailable(): Boolean {
        return hasFirstRefresh
    }


}
