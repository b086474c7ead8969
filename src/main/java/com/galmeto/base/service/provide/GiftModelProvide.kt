/*
 * Keeps the gift model in a companion-level cache that every instance shares, and mirrors it as
 * JSON in shared preferences under one fixed key. Construction and loadFromLocal refill memory
 * from preferences. saveToLocal writes memory first and then the JSON. reset clears the flag, the
 * stored string and the memory copy.
 */
package com.galmeto.base.service.provide

import android.text.TextUtils
import com.quararen.datasource.cache.LocalCacheProvide
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.annotation.Provider
import com.galmeto.base.bean.NewGiftModel
import com.galmeto.base.constants.SPConstant

/**
 *礼物缓存数据
 */
@Provider(providerKey = "GiftModelProvide")
class GiftModelProvide : LocalCacheProvide<NewGiftModel> {


    companion object {
        /**
         * Only saveToLocal sets this and only reset clears it, so data read back from preferences
         * never makes the cache count as available.
         */
        private var hasFirstRefresh: Boolean = false
        private val key: String = "GiftDataProvide_new_giftCache"
        public var giftCache: NewGiftModel? = null

        fun reset() {
            hasFirstRefresh = false
            // Writes an empty string rather than removing the key; readSp skips empty values, so
            // later loads return null until the next save.
            SpUtil.getInstance(SPConstant.AppConfig.spName).put(key, "")
            giftCache=null
        }
    }


    init {
        readSp()
    }

    /**
     * 从本地获取数据
     * 返回NULL表示本地没有数据
     */
    override fun loadFromLocal(): NewGiftModel? {
        if (giftCache == null) {
            readSp()
        }
        return giftCache
    }

    /**
     * 刷新缓存
     */
    override fun saveToLocal(data: NewGiftModel) {
        hasFirstRefresh = true
        giftCache = data
        val json = JsonUtil.toJson(data)
        SpUtil.getInstance(SPConstant.AppConfig.spName).put(key, json)
    }

    private fun readSp() {
        val json = SpUtil.getInstance(SPConstant.AppConfig.spName).getString(key, "")
        if (!TextUtils.isEmpty(json)) {
            giftCache = JsonUtil.fromJson(json, NewGiftModel::class.java)
        }
    }

    /**
     * 缓存是否可用
     * 仅当已进行过第一次缓存刷新时返回true,其他情况均返回false
     */
    override fun checkLocalAvailable(): Boolean {
        return hasFirstRefresh
    }


}
