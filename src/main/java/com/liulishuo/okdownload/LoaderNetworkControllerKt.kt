@file:JvmName("LoaderNetworkControllerKt")

package com.liulishuo.okdownload

import com.dorridex.network.info.CommonNetworkStateController

/**
 * 下载的网络监听
 */
val a: CommonNetworkStateController = object : CommonNetworkStateController() {
    override fun d() {
        super.d()
        // Only tasks in b() with a set get c called with their own C() value.
        for (task in DownloadingStoreManager.b()) {
            if (task.a) {
                task.c(task.C())
            }
        }
    }
}
