/*
 * Process-wide cache of user info keyed by uid. Entries are held through SoftReferences, so the
 * garbage collector may drop them under memory pressure. getUserinfo answers from the cache when
 * the referent is still alive. Otherwise it fetches from UserReposity, stores the result and then
 * calls back.
 */
package com.galmeto.base.helper

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.callback.Callback
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.service.user.UserReposity
import java.lang.ref.SoftReference
import java.util.HashMap

class UserInfoCache private constructor() {
    private var cacheMap: HashMap<String, SoftReference<UinfoModelWrap>?> = HashMap()
    /**
     * The nested object creates the single instance lazily and thread-safely the first time
     * instance is read.
     */
    private object Holder {
        private val cache:UserInfoCache= UserInfoCache()
        fun getCache(): UserInfoCache {
            return cache
        }
    }

    companion object {
        val instance: UserInfoCache
            get() = Holder.getCache()
    }

    fun getUserinfo(uid: String,callback: Callback<UinfoModelWrap>?) {
        var bean: UinfoModelWrap? = null
        var value = cacheMap[uid]
        // This branch covers both an unknown uid and an entry whose referent has already been
        // cleared.
        if (value?.get() == null) {
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
                    .getUinfo(uid, UserInfoManager.getUserId())
                    .subscribe({
                        cacheMap[uid] = SoftReference(it)
                        callback?.onResult(it)
                    }, { it.printStackTrace() })
        } else {
            bean = value.get()
            callback?.onResult(bean)
        }
    }

}
