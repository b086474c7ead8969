/*
 * Holds the current user's organize membership bean in a process-wide singleton and exposes the
 * ids and role checks derived from it. updateOrganizeUserType replaces the bean and notifies
 * registered listeners only when the role number changes. Group detail lookups go through a
 * soft-reference cache before asking the Tencent IM group manager.
 */
package com.galmeto.base.helper

import com.quararen.ut.callback.Callback
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult
import com.tencent.imsdk.ext.group.TIMGroupManagerExt

import java.lang.ref.SoftReference
import java.util.HashMap
import java.util.HashSet

object GuildInfoManager {

    private var mOrganizeUserType: OrganizeUserTypeBean? = null

    fun getGroupId():String{
        // Returns an empty string when no bean has been stored yet or when the field is null;
        // getOrganizeId does the same.
        return mOrganizeUserType?.group_id?:""
    }

    fun getOrganizeId():String{
        return mOrganizeUserType?.organize_id?:""
    }

    fun getUserType():Int{
        // Falls back to 0 when no bean is stored, and every role check below compares against this
        // value.
        return mOrganizeUserType?.organize_user_type?:0;
    }

    fun getOrganizeUserType():OrganizeUserTypeBean?{
        return mOrganizeUserType
    }

    fun isGuildManager():Boolean{
        return getUserType() == UserType.GuildManager.type
    }

    fun isGuildPresident():Boolean{
        return getUserType() == UserType.GuildPresident.type
    }

    fun isGuildMember():Boolean{
        return getUserType() == UserType.GuildMember.type
    }

    fun isNormal():Boolean{
        return getUserType() == UserType.Normal.type
    }

    fun getUserTypeLabel(userType: Int):String{
        // Only the manager and president types get a label; any other value yields an empty
        // string.
        return when(userType){
            UserType.GuildManager.type -> "管理员"
            UserType.GuildPresident.type -> "会长"
            else -> ""
        }
    }

    /**
     * 更新公会用户身份
     */
    fun updateOrganizeUserType(userTypeBean: OrganizeUserTypeBean) {
        val oldType = mOrganizeUserType
        mOrganizeUserType = userTypeBean
        // Listeners fire on the first update or when the type number differs. A new bean with the
        // same type replaces the stored one without any notification.
        if(oldType ==null || oldType?.organize_user_type != userTypeBean.organize_user_type){
            userTypeListenerlist.forEach {
                it.onResult(userTypeBean)
            }
        }
    }

    /**
     * Because this is a set, registering the same callback twice keeps a single entry.
     */
    private val userTypeListenerlist = HashSet<Callback<OrganizeUserTypeBean>>();

    fun registUserTypeListener(callback:Callback<OrganizeUserTypeBean>,regist:Boolean){
        if(regist){
            userTypeListenerlist.add(callback)
        }else{
            userTypeListenerlist.remove(callback)
        }
    }

    /**
     * Soft references let the garbage collector clear entries under memory pressure, and a cleared
     * entry just triggers a fresh fetch.
     */
    private var groupCache = HashMap<String,SoftReference<TIMGroupDetailInfoResult>>()

    fun getGroupDetailInfo(groupId:String,callBack: TIMValueCallBack<TIMGroupDetailInfo>?){
        // A cache hit answers synchronously and returns before any request is made.
        groupCache.get(groupId)?.get()?.let {
            callBack?.onSuccess(it)
            return
        }
        val groupIds = mutableListOf<String>().apply { add(groupId) }
        TIMGroupManagerExt.getInstance().getGroupInfo(groupIds, object : TIMValueCallBack<List<TIMGroupDetailInfoResult>>{
            override fun onSuccess(timGroupDetailInfos: List<TIMGroupDetailInfoResult>) {
                // Only the first result is cached and delivered. An empty list is reported as
                // error code -1.
                if (timGroupDetailInfos.isNotEmpty()) {
                    val result = timGroupDetailInfos[0]
                    groupCache.put(groupId,SoftReference(result))
                    callBack?.onSuccess(result)
                } else {
                    callBack?.onError(-1, "UsersProfile empty")
                }
            }

            override fun onError(i: Int, s: String) {
                callBack?.onError(i,s)
            }

        })
    }
}
