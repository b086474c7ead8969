/*
 * Declares what a host screen offers: a permission helper, theme switching and an Rx transformer
 * tied to a lifecycle event. Default methods guard EventBus registration so that repeated calls do
 * nothing.
 */
package com.galmeto.base

import androidx.lifecycle.Lifecycle
import com.quararen.permission.PermissionHelper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import org.greenrobot.eventbus.EventBus

interface IActivityProxy {

    fun getPermissionHelper(): PermissionHelper




    /**
     * 创建生命周期事件
     */


    fun <T> bindUntilEvent(lifeCycleEvent:Lifecycle.Event): LifecycleTransformer<T>

    /**
     * 切换皮肤
     */

     fun changeTheme();




    class LifecycleTransformer<T>(internal val observable: Observable<*>) : ObservableTransformer<T,T> {


        /**
         * takeUntil completes the upstream as soon as the trigger observable emits any item, so
         * the subscription ends at the chosen lifecycle event.
         */
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
          return  upstream.takeUntil(observable)
        }

    }

    /**
     * 注册 eventBus
     */
    fun registerEventBus(any: Any){
        // The check matters because EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(any)){
            EventBus.getDefault().register(any)
        }
    }


    /**
     * 取消 eventBus
     */
    fun unregisterEventBus(any: Any){
        if(EventBus.getDefault().isRegistered(any)){
            EventBus.getDefault().unregister(any)
        }
    }
}
