/*
 * Supplier that returns a new, empty MutableLiveData for room extra info on every call.
 */
package com.galmeto.commonroom.vm

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.EnterRoomExtraInfo

object RoomExtraInfoLiveDataFactory : Function0<MutableLiveData<EnterRoomExtraInfo>> {
    override fun invoke(): MutableLiveData<EnterRoomExtraInfo> {
        return MutableLiveData()
    }
}
