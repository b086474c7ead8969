@file:JvmName("LoaderNetworkControllerKt")

package com.liulishuo.okdownload

import com.dorridex.network.info.CommonNetworkStateController

/**
 * 下载的网络监听
 */
val a: CommonNetworkStateController = object : CommonNetworkStateController() {
    override fun d() {
        super.d()
        // Only tasks in b() that wait for Wi-Fi are enqueued again, with their own listener.
        for (task in DownloadingStoreManager.b()) {
            if (task.isWifiRequired) {
                task.enqueue(task.listener)
            }
        }
    }
}
