/*
 * Wraps one named SharedPreferences file per name. getInstance caches one wrapper per name under a
 * lock, and each read or write opens the file from AppCache's context at that moment. Writes use
 * apply, so they return before the data reaches disk. put, get and getSp are aliases.
 */
package com.quararen.ut

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences store opened by name, one instance per name.
 */
class SpUtil private constructor(private val name: String) {

    // Opened from the current app context on each use; the context keeps it open.
    private val sp: SharedPreferences
        get() = AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: String?) = putString(key, value)

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    /**
     * The ?: keeps the result non-null; a missing key gives defValue, which is empty unless given.
     */
    fun getString(key: String, defValue: String = ""): String = sp.getString(key, defValue) ?: defValue

    fun readString(key: String, defValue: String): String = getString(key, defValue)

    fun getBoolean(key: String, defValue: Boolean = false): Boolean = sp.getBoolean(key, defValue)

    fun getLong(key: String, defValue: Long = 0L): Long = sp.getLong(key, defValue)

    /** Removes every value of this store. */
    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        /**
         * Entries are never removed, so each wrapper lives as long as the process.
         */
        private val stores = HashMap<String, SpUtil>()

        @JvmStatic
        @Synchronized
        fun getInstance(name: String): SpUtil = stores.getOrPut(name) { SpUtil(name) }

        @JvmStatic
        fun get(name: String): SpUtil = getInstance(name)

        @JvmStatic
        fun getSp(name: String): SpUtil = getInstance(name)
    }
}
