/*
 * Delivers network-type changes to registered NetworkController objects through a direct interface
 * call instead of reflection. The shared instance builds, by API level, either a
 * NetworkCallbackImpl or a NetworkStateReceiver. init attaches it to the system once, guarded by
 * the initialized flag. addController and removeController keep a duplicate-free list, which
 * postEvent walks in insertion order. unregisterAll clears the list, detaches the listener and
 * resets the flag, so init may run again.
 */
package com.dorridex.network

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import com.dorridex.network.info.NetworkController
import com.dorridex.network.info.NetworkInterface2
import com.dorridex.network.receiver.NetworkCallbackImpl
import com.dorridex.network.receiver.NetworkStateReceiver
import com.dorridex.network.utiles.DebugLogs

class NetworkManager : NetworkInterface2 {

    companion object{

        private var instance: NetworkManager? = null
            private set

        /**
         * Synchronized on the companion object, so concurrent first calls share a single instance.
         */
        @Synchronized
        fun getInstance(): NetworkManager{
            return getOrCreateInstance()
        }

        private fun getOrCreateInstance(): NetworkManager {
            instance = if (instance != null) instance  else
                NetworkManager()
            return instance!!
        }
    }

    //网络监听对象的回调 api级别 >= 21
    private var networkCallback: NetworkCallbackImpl? = null

    private var stateReceiver: NetworkStateReceiver? = null

    /**
     * This flag is set by init and is reset by unregisterAll, and by removeController below API 21 when the last controller is removed.
     */
    private var initialized = false

    private val controllers:MutableList<NetworkController> = ArrayList()

    init {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = NetworkCallbackImpl()
        } else {
            stateReceiver = NetworkStateReceiver()
        }
    }

    /**
     * This file never nulls the field, so the same callback object is registered by init and later
     * unregistered by unregisterAll.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getNetworkCallback(): NetworkCallbackImpl {
        if (networkCallback == null) {
            networkCallback = NetworkCallbackImpl()
        }
        return networkCallback as NetworkCallbackImpl
    }

    /**
     * 初始化的方法
     */
    fun init(context: Context) {
        // A repeated call only logs and returns, so the system listener is never registered twice.
        if(initialized){
            DebugLogs.log("进行了多次初始化!")
            return
        }
        //网络管理
        val cans = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cans.registerDefaultNetworkCallback(getNetworkCallback())
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cans.registerNetworkCallback(NetworkRequest.Builder().build(), getNetworkCallback())
        } else {
            //广播的方式进行注册
            val recevier = IntentFilter()
            recevier.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context.applicationContext.registerReceiver(stateReceiver, recevier)
        }
        // Set only after registration returns; if registration throws, the flag stays false and
        // init can be retried.
        this.initialized = true
    }

    override fun addController(observer: NetworkController) {
        // contains compares with equals, so an equal controller added twice is kept once.
        if(!controllers.contains(observer))
            controllers.add(observer)
    }

    override fun removeController(observer: NetworkController, context: Context) {
        // Removes the first equal controller and does nothing if none is present.
        controllers.remove(observer)
        // Below API 21 the single shared receiver is unregistered only once no controller remains.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && controllers.isEmpty() && initialized) {
            context.applicationContext.unregisterReceiver(stateReceiver)
            initialized = false
        }
    }

    override fun unregisterAll(context: Context) {
        if(controllers.isNotEmpty()){
            controllers.clear()
        }
        // On API 21 and up, the callback is unregistered only if init actually registered it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            context.applicationContext.unregisterReceiver(stateReceiver)
        } else if (initialized) {
            (context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .unregisterNetworkCallback(getNetworkCallback())
        }
        initialized = false
    }

    /**
     * 执行改变
     */
    override fun postEvent(networkType: NetworkType) {

        // Controllers are called in the order they were added, on whatever thread calls postEvent.
        for(networkController in controllers){
            networkController.onNetworkChanged(networkType)
        }
    }


}
