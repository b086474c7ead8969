/*
 * Wraps the HeplerService calls for callers. Each method builds a SimpleDataSource around a lambda
 * that calls the matching apiService method, then returns the source as an Observable. Replies
 * wrapped in CommonListResult go through listFilterHttpCode and come out typed as a plain List.
 * CommonParseModel replies go through filterHttpCode and come out typed as Any. The unread reply,
 * which the service already declares as UnreadMsgBean, is passed through with no filter.
 * apiService is inherited from BaseReposity, typed by its HeplerService argument.
 */
package com.galmeto.base.service.helper

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.AttributUserList
import com.galmeto.base.bean.ConvsCategory
import com.galmeto.base.bean.HelperMsgBean
import com.galmeto.base.bean.UnreadMsgBean
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import io.reactivex.Observable

class HeplerReposity : BaseReposity<HeplerService>() {

    /**
     * Fetches a page of system notices; cpi defaults to 1, the same default the service method
     * declares.
     */
    fun getHeplerLastMessage(uid: Int, cpi:Int = 1): Observable<List<HelperMsgBean>> {
        val ds = SimpleDataSource<List<HelperMsgBean>> {
            listFilterHttpCode(apiService.getHeplerLastMessage(uid,cpi))
        }
        return ds.asObservable();
    }

    /**
     * Posts to the same path as getHeplerLastMessage but also sends posi, which defaults to
     * "list", and requires cpi explicitly; the reply is the same notice list type.
     */
    fun markHeplerMessageRead(uid: Int, cpi:Int , posi:String="list"): Observable<List<HelperMsgBean>> {
        val ds = SimpleDataSource<List<HelperMsgBean>> {
            listFilterHttpCode(apiService.markHeplerMessageRead(uid,cpi,posi))
        }
        return ds.asObservable();
    }

    /**
     * No filter call here, because the service returns UnreadMsgBean itself rather than a
     * CommonParseModel or CommonListResult wrapper.
     */
    fun getUnReadHeplermsg(uid:Int):Observable<UnreadMsgBean>{
        val ds = SimpleDataSource<UnreadMsgBean> {
            apiService.getUnReadHeplermsg(uid)
        }
        return ds.asObservable()
    }


    /**
     * All three overloads hit one endpoint and differ only in which form fields they send, and
     * Kotlin picks one by argument count and types. This nine-argument form sends say, buygrab and
     * enterroom, the eight-argument form sends sortKey and sortOrder, and the six-argument form
     * sends neither group.
     */
    fun attributUserList(auid:String,type:String,adorable:String,buyVip:String,location:String,say:String,
                                   buygrab:String,enterroom:String,cpi:Int):Observable<List<AttributUserList>>{
        val ds = SimpleDataSource<List<AttributUserList>> {
            listFilterHttpCode( apiService.attributUserList(auid,type,adorable,buyVip,location,say,
                buygrab,enterroom,cpi))
        }
        return ds.asObservable()
    }

    fun attributUserList(auid:String,type:String,adorable:String,buyVip:String,location:String,sortKey:String,sortOrder:String,cpi:Int):Observable<List<AttributUserList>>{
        val ds = SimpleDataSource<List<AttributUserList>> {
            listFilterHttpCode( apiService.attributUserList(auid,type,adorable,buyVip,location,sortKey,
                sortOrder,cpi))
        }
        return ds.asObservable()
    }
    fun attributUserList(auid:String,type:String,adorable:String,buyVip:String,location:String,cpi:Int):Observable<List<AttributUserList>>{
        val ds = SimpleDataSource<List<AttributUserList>> {
            listFilterHttpCode( apiService.attributUserList(auid,type,adorable,buyVip,location,
                cpi))
        }
        return ds.asObservable()
    }

    fun setAttributUser(auid:String,uid:String): Observable<Any> {

        val ds = SimpleDataSource<Any> {
            filterHttpCode(apiService.setAttributUser(auid,uid))
        }
        return ds.asObservable()
    }

    /**
     * uids goes out as one form value, so several ids must already be joined into a single string
     * by the caller.
     */
    fun userIdentity(auid:String,uids:String):Observable<List<ConvsCategory>>{
        val ds = SimpleDataSource<List<ConvsCategory>> {
            listFilterHttpCode(apiService.userIdentity(auid,uids))
        }
        return ds.asObservable();
    }

    /**
     * Takes the same auid and uid as setAttributUser but posts to the removal path; both reduce
     * the reply to Any through filterHttpCode.
     */
    fun removeAttributUser(auid:String,uid:String): Observable<Any> {
        val ds = SimpleDataSource<Any> {
            filterHttpCode(apiService.removeAttributUser(auid,uid))
        }
        return ds.asObservable()
    }
}
