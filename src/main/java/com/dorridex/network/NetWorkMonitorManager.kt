/*
 * Keeps one shared registry of observer objects and their methods annotated with @Network, and
 * delivers network-type changes to those methods by reflection. Depending on the API level, the
 * instance builds either a NetworkCallbackImpl (API 21 and up) or a NetworkStateReceiver (below
 * 21), and registerNetwork attaches it to the system. register scans an observer once through
 * findNetworkMethods and caches the resulting MethodManager list, keyed by the observer. postEvent
 * walks that cache and invokes the methods that match. unregister and unregisterAll drop observers
 * and detach the system listener.
 */
package com.dorridex.network

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import com.dorridex.network.annotation.Network
import com.dorridex.network.info.MethodManager
import com.dorridex.network.info.NetworkInterface
import com.dorridex.network.receiver.NetworkCallbackImpl
import com.dorridex.network.receiver.NetworkStateReceiver
import com.dorridex.network.utiles.DebugLogs
import java.lang.reflect.Type

/**
 * 描述   ：网络状态的管理者中心
 */
class NetWorkMonitorManager : NetworkInterface {


    companion object{

        private var instance: NetWorkMonitorManager? = null
            private set

        /**
         * The lock is the companion object, and the private getOrCreateInstance is reached only
         * through here, so two threads cannot create two instances.
         */
        @Synchronized
        fun getInstance(): NetWorkMonitorManager {
            return getOrCreateInstance()
        }

        private fun getOrCreateInstance(): NetWorkMonitorManager {
            instance = if (instance != null) instance  else
                 NetWorkMonitorManager()
            return instance!!
        }

    }

    /**
     * 网络观察者的集合
     */
    private val observerMethods: MutableMap<Any, List<MethodManager>> = HashMap()

    /**
     * 网络监听对象的回调 api级别 >= 21
     */
    private var networkCallback: NetworkCallbackImpl? = null

    private var stateReceiver: NetworkStateReceiver? = null

    /**
     * Only one of the two listeners is created; the other stays null for the life of the instance.
     */
    init {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = NetworkCallbackImpl()
        } else {
            stateReceiver = NetworkStateReceiver()
        }

    }

    /**
     * Recreates the callback after unregisterAll has set it to null, so a later registerNetwork
     * registers a fresh object.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getNetworkCallback(): NetworkCallbackImpl {
        if (networkCallback == null) {
            networkCallback = NetworkCallbackImpl()
        }
        return networkCallback as NetworkCallbackImpl
    }


    /**
     * On API 26 and up it follows only the default network; on 21–25 an unfiltered NetworkRequest
     * is used; below 21 it listens for the CONNECTIVITY_ACTION broadcast. The application context
     * keeps the registration independent of the caller's lifetime.
     */
    fun registerNetwork(context: Context) {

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
    }

    /**
     * Class.methods returns public methods, inherited ones included. A single bad annotated method
     * throws and aborts the whole scan, so register caches nothing for that observer.
     */
    override fun findNetworkMethods(observer: Any): List<MethodManager> {
        val methodMangeList: MutableList<MethodManager> = ArrayList()

        //寻找订阅者的所有方法
        val methods = observer.javaClass.methods
        var returnType: Type
        for (method in methods) {
            val annotation = method.getAnnotation(Network::class.java) ?: continue

            //返回类型必须是void
            returnType = method.genericReturnType
            // A Kotlin function with no declared return type compiles to a void method, whose type
            // prints as "void"; any other return type is rejected.
            if ("void" != returnType.toString()) {
                throw RuntimeException(method.name + " return type should be null ")
            }

            //参数的数量必须是1
            val paramters = method.parameterTypes
            if (paramters.size != 1) {
                throw RuntimeException(method.name + " arguments should be one ")
            }

            // 参数的类型
            val type = paramters[0]
            //获取到注解上的参数
            val netType = annotation.netType
            // The parameter type is kept so postEvent can check that the event value can be passed
            // to the method.
            methodMangeList.add(MethodManager(type, netType, method))
        }
        return methodMangeList
    }

    /**
     * 注册使用了@Network的方法
     */
    override fun register(observer: Any) {
        // The map holds the observer until unregister or unregisterAll. A repeat register with an
        // equal observer keeps the first cached list and does not rescan.
        var methodMangeList = observerMethods[observer]
        if (methodMangeList == null) {
            methodMangeList = findNetworkMethods(observer)
            observerMethods[observer] = methodMangeList
        }
    }

    /**
     * Removal counts only when the observer was present. On API 21 and up, the callback stays
     * registered even after the last observer leaves.
     */
    override fun unregister(observer: Any, context: Context) {
        var removed = false
        if (observerMethods.isNotEmpty()) {
            removed = observerMethods.remove(observer) != null
        }
        // Below API 21 the one shared receiver is unregistered once the last observer has been
        // removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && removed && observerMethods.isEmpty()) {
            context.applicationContext.unregisterReceiver(stateReceiver)
        }
    }

    override fun unregisterAll(context: Context) {
        if(observerMethods.isNotEmpty()){
            observerMethods.clear()
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            context.applicationContext.unregisterReceiver(stateReceiver)
        } else {
            // The IllegalArgumentException is swallowed, and the field is nulled so
            // getNetworkCallback makes a new one on the next registerNetwork.
            networkCallback?.let {
                val cans = context.applicationContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                try {
                    cans.unregisterNetworkCallback(it)
                } catch (e: IllegalArgumentException) {
                    // The callback was not registered.
                }
                networkCallback = null
            }
        }
    }

    /**
     * 执行改变
     */
    override fun postEvent(networkType: NetworkType) {
        val entries = observerMethods.keys
        for (aClass in entries) {
            // Keys come from this same map, so the lookup is never null here.
            val methodMangeList = observerMethods[aClass]
            DebugLogs.log("网络事件开始发送$methodMangeList")
            for (mm in methodMangeList!!) { // 以下做判断，找对对应的方法执行
                DebugLogs.log("网络事件开始发送" + methodMangeList.size)
                // The method's parameter must be NetworkType or a supertype of it. A method then
                // runs when its annotated type equals the event, when the event is NETWORK_NO, or
                // when it was annotated AUTO. For example, a WIFI method gets WIFI and NETWORK_NO
                // events but not an event of another type.
                if (mm.type.isAssignableFrom(networkType.javaClass)) { //判断参数类型是否匹配
                    if (mm.netType === networkType || networkType === NetworkType.NETWORK_NO || mm.netType === NetworkType.AUTO) {
                        invokeMethod(mm, aClass, networkType)
                    }
                }
            }
        }
    }

    /**
     * Only IllegalAccessException is caught; an exception thrown inside the observer's method
     * leaves postEvent wrapped in InvocationTargetException.
     */
    private fun invokeMethod(mm: MethodManager, aClass: Any, netType: NetworkType) {
        try {
            mm.method.invoke(aClass, netType)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

}
