package com.quararen.beautify

import android.content.Context
import android.content.SharedPreferences

/**
 * A named SharedPreferences file holding the beauty settings as strings.
 */
class SpUtil private constructor(private val prefs: SharedPreferences) {

    /** The stored value, or "" when none is stored. */
    operator fun get(key: String): String = prefs.getString(key, "") ?: ""

    operator fun set(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    companion object {
        private val instances = HashMap<String, SpUtil>()

        /** [context] must be set (BeautifyManager.init) before the first call. */
        @JvmStatic
        @Synchronized
        fun getInstance(name: String, context: Context?): SpUtil =
            instances.getOrPut(name) {
                SpUtil(requireNotNull(context).applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE))
            }
    }
}
