package com.galmeto.base.service.official

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.ext.listFilterHttpCode
import io.reactivex.Observable

class OfficialReposity : BaseReposity<OfficialService>() {

    /** The newest announcement first, with the unread count set on it. */
    fun getOfficialLastMessage(uid: Int): Observable<List<OfficialMsgBean>> =
        SimpleDataSource<List<OfficialMsgBean>> { listFilterHttpCode(apiService.getOfficialLastMessage(uid)) }.asObservable()

    /** One page of announcements (cpi from 1); listing them marks them read. */
    fun markOfficialMessageRead(uid: Int, cpi: Int): Observable<List<OfficialMsgBean>> =
        SimpleDataSource<List<OfficialMsgBean>> { listFilterHttpCode(apiService.markOfficialMessageRead(uid, cpi)) }.asObservable()
}
