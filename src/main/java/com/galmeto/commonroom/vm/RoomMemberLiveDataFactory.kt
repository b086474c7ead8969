/*
 * Supplier that returns a new, empty MutableLiveData holding a CommonListResult of MamberModel on
 * every call.
 */
package com.galmeto.commonroom.vm

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.bean.common.CommonListResult

object RoomMemberLiveDataFactory: Function0<MutableLiveData<CommonListResult<MamberModel>>> {
    override fun invoke() = MutableLiveData<CommonListResult<MamberModel>>()
}
