/*
 * Caches a conversation category per uid, fetches missing ones from the helper repository and
 * hands results back through callbacks. Users who are not signers skip both the cache and the
 * network and get 0 for every uid. A successful fetch writes into categoryMap before the callback
 * runs, so later calls for the same uids are answered locally. A failed fetch caches nothing and
 * reports 0 for each requested uid.
 */
package com.galmeto.module.chat.conv

import android.annotation.SuppressLint
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.bean.ConvsCategory
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.helper.HeplerReposity

object ConvsCateGoryMapManager {

    /**
     * Maps uid to category type. Entries are only added or overwritten, never removed, and the map
     * is shared by every caller of the object.
     */
    private val categoryMap = HashMap<String, Int>()

    fun putCategory(uid: String,type: Int) {
        categoryMap[uid] = type
    }

    fun getCategory(uid: String, call: (Int) -> Unit) {
        if (UserInfoManager.getUserInfo()?.isIs_signer != true) {
            call(0)
            return
        }
        val category = categoryMap[uid]
        if (category == null) {
            requestCategories(listOf(uid)) {
                call(it[0])
            }
        } else {
            call(category)
        }
    }

    fun getCategories(uids: List<String>, all: Boolean = true, call: (List<Int>) -> Unit) {
        if (UserInfoManager.getUserInfo()?.isIs_signer != true) {
            val categories = arrayListOf<Int>()
            uids.forEach { it ->
                categories.add(0)
            }
            call(categories)
            return
        }
        val categories = arrayListOf<Int>()
        // When all is false, the whole list is requested again regardless of the cache. Results
        // are then read back from the map by uid, so the output order follows uids, and a uid
        // missing from the response falls back to its cached value or 0.
        if (!all) {
            requestCategories(uids) {
                uids.forEach {
                    categories.add(categoryMap[it] ?: 0)
                }
                call(categories)
            }
        } else {
            // Only uncached uids are sent. For example, with uids [a, b] and a already cached, the
            // request carries [b], and both answers are then read from the map.
            val newUids = arrayListOf<String>()
            uids.forEach {
                if (categoryMap[it] == null) {
                    newUids.add(it)
                }
            }
            if (newUids.isEmpty()) {  //未查询过的uid为空，之前查询过的有map值
                uids.forEach {
                    categories.add(categoryMap[it] ?: 0)
                }
                call(categories)
            } else {              //未查询过的uid不为空
                requestCategories(newUids) {
                    uids.forEach {
                        categories.add(categoryMap[it] ?: 0)
                    }
                    call(categories)
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun requestCategories(uids: List<String>, call: (List<Int>) -> Unit) {
        // Joins uids with commas and no trailing comma, so [a, b, c] becomes "a,b,c".
        var uidStr = ""
        uids.forEachIndexed { index, uid ->
            uidStr += if (index != uids.size - 1) "${uid}," else uid
        }
        ReposityManager
                .getInstance()
                .getReposity(HeplerReposity::class.java)
                .userIdentity(UserInfoManager.getUserId().toString(), uidStr)
                .subscribe({
                   onCategoriesLoaded(call, it)
                }, {
                    onCategoriesError(uids, call, it)
                })
    }

    private fun onCategoriesLoaded(call: (List<Int>) -> Unit, it: List<ConvsCategory>) {
        val categories = arrayListOf<Int>()
        it.forEach{ it ->
            categoryMap[it.uid] = it.type
            categories.add(it.type)
        }
        call(categories)
    }

    private fun onCategoriesError(uids: List<String>, call: (List<Int>) -> Unit, throwable: Throwable) {
        throwable.printStackTrace()
        val categories = arrayListOf<Int>()
        uids.forEach { it ->
            categories.add(0)
        }
        call(categories)
    }
}
