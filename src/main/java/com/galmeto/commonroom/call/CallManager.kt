package com.galmeto.commonroom.call

import kotlin.LazyThreadSafetyMode

class CallManager private constructor() {


    /**
     * Reading this before bindUiCall throws. Each later bind replaces it.
     */
    lateinit var uiCall: RoomUIcall

    companion object {
        /**
         * One shared instance, created under a lock on first access.
         */
        val instance: CallManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CallManager()
        }

        /** The shared instance's bound UI call. */
        val uiCall: RoomUIcall get() = instance.uiCall


    }

    /**
     * 绑定CallUI  业务回调，UI页面需要监听回调，执行动作
     *
     * @param roomUIcall 房间call mic sate
     */
    fun bindUiCall(roomUIcall: RoomUIcall) {
        this.uiCall = roomUIcall

    }
}
