/*
 * Gets one device id and hands it to a single listener. init first asks FileUtil for a stored id
 * and reports it at once if one is found. Otherwise initOaid either falls back to a generated UUID
 * or starts the OAID SDK, which answers through OnSupport. All state lives in the companion: the
 * context, the listener and the current id. The timeout handler covers an SDK that never answers.
 * release clears the listener and context after the first delivery, so later paths only update the
 * stored id.
 */
package com.tortenex.deviceunique

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.tortenex.deviceunique.interfaces.IgetUUIDListener
import com.tortenex.deviceunique.utils.Encryption
import com.tortenex.deviceunique.utils.FileUtil

@SuppressLint("StaticFieldLeak")
class OAIDHelper {
    companion object : IIdentifierListener {
        @JvmStatic
        private fun init() {
        }

        @SuppressLint("StaticFieldLeak")
        private var instance: OAIDHelper? = null
        private var appContext: Context? = null
        private var listener: IgetUUIDListener? = null
        private var oaid: String = ""
        /**
         * A Handler built without a Looper binds to the looper of the thread that first
         * initialises the companion.
         */
        private val handler = Handler(
            Handler.Callback { msg ->
                when (msg.what) {
                    Constants.MSG_TIMEOUT -> fallbackUuid(appContext)
                }
                // Returning false passes the message on to Handler.handleMessage, which this plain
                // Handler does not override.
                false
            }
        )

        fun setOaid(oaid: String) {
            this.oaid = oaid
        }

        fun getOaid(): String {
            return this.oaid
        }

        @Synchronized
        fun getOrCreateInstance(): OAIDHelper {
            // getInstance creates the instance lazily whenever it is null, so the non-null
            // assertion holds.
            return getInstance()!!
        }

        fun setInstance(instance: OAIDHelper?) {
            this.instance = instance
        }

        fun getInstance(): OAIDHelper? {
            if (instance == null) {
                instance = OAIDHelper()
            }
            return instance
        }

        @JvmStatic
        fun getUniqueId(context: Context, nameStr: String): String {
            // Order of preference: the current oaid, then a uuid stored under nameStr, then a
            // freshly generated one.
            return if (TextUtils.isEmpty(getOaid())) {
                val uuid =
                    FileUtil.getUuid(context.applicationContext, nameStr)
                if (!TextUtils.isEmpty(uuid)) {
                    uuid
                } else UUIDUtils.generateUuid(
                    context.applicationContext,
                    nameStr
                )
            } else getOaid()
        }

        /**
         * 初始化oaid，获取到回调后才能使用
         */
        @JvmStatic
        fun init(context: Context, getUUIDListener: IgetUUIDListener) {
            appContext = context.applicationContext
            listener = getUUIDListener
            val uuid: String =
                FileUtil.getOrSaveUuid(context.applicationContext, getOaid())
            // A non-empty stored id is reported synchronously on the caller's thread, and the SDK
            // is never started.
            if (TextUtils.isEmpty(uuid)) {
                initOaid(context.applicationContext)
            } else {
                setOaid(uuid)
                Log.d("device-->", "init " + getOaid())
                getUUIDListener.onUuidReceived(uuid)
                // Releasing here means a later OnSupport or timeout finds no listener to call
                // again.
                release()
            }
        }

        /**
         * 获取oaid，不支持或出错时改用UUIDUtils生成的标识
         */
        @JvmStatic
        private fun initOaid(context: Context): Int {
            // Below Android 10 the SDK is skipped and a generated UUID is delivered immediately.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                fallbackUuid(context)
                return -1
            }
            //初始化oaid
            var oaid: String
            // The companion itself is the SDK listener, so the answer arrives in OnSupport.
            val code = MdidSdkHelper.InitSdk(context, true, this)
            //InitSdk的返回码
            when (code) {
                1008612 -> {
                    oaid = "不支持的设备"
                }
                1008613 -> {
                    oaid = "加载配置文件出错"
                }
                1008611 -> {
                    oaid = "不支持的设备厂商"
                }
                1008614 -> {
                    oaid = "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程"
                    // For the asynchronous code, a fallback is scheduled after 2000 ms in case
                    // OnSupport never delivers.
                    handler.sendEmptyMessageDelayed(Constants.MSG_TIMEOUT, 2000)
                }
                1008615 -> {
                    oaid = "反射调用出错"
                }
                else -> {
                    oaid = "其他错误请联系管理员！"
                }
            }
            // Every code except the asynchronous one falls back at once, since no callback is
            // awaited.
            if (code != 1008614) {
                fallbackUuid(context)
            }
            // This logs the descriptive message for the code, not an id.
            Log.e("OAIDHelper", "return value:$oaid")
            return code
        }

        @JvmStatic
        private fun fallbackUuid(context: Context?) {
            val uuid = UUIDUtils.generateUuid(context, "")
            setOaid(uuid)
            // After release the listener is null, so only the stored oaid changes and nothing is
            // reported twice.
            listener?.let {
                Log.d("device-->", "setUUIDCallBack " + getOaid())
                it.onUuidReceived(getOaid())
                release()
            }
            // Cancels any pending timeout, so a direct fallback is not followed by a second one.
            handler.removeMessages(Constants.MSG_TIMEOUT)
        }

        @JvmStatic
        fun release() {
            Log.e("TAG22", "onFree")
            listener = null
            appContext = null
        }

        /**
         * A null supplier returns without cancelling the timeout, so the handler's fallback still
         * fires after 2 seconds.
         */
        override fun OnSupport(isSupport: Boolean, _supplier: IdSupplier?) {
            if (_supplier == null) {
                return
            }
            val supplierOAID = _supplier.oaid.toString()
            // Ids dominated by zeros are rejected. For example, an all-zero 8-4-4-4-12 id holds
            // 2+1+1+1+3 = 8 non-overlapping "0000" runs, which is over 5, so a generated UUID
            // replaces it.
            if (countOccurrences(supplierOAID, "0000") > 5 || TextUtils.isEmpty(supplierOAID)) {
                setOaid(UUIDUtils.generateUuid(appContext, ""))
                Log.d("device-->", "getUniqueID " + getOaid())
            } else {
                Log.d("device-->", "OnSupport " + supplierOAID)
                // Only the md5 hash of the supplier's id is kept and reported.
                setOaid(Encryption.md5(supplierOAID))
            }
            Log.d("device-->", "oaid " + getOaid())
            FileUtil.getOrSaveUuid(appContext, getOaid())

            appContext?.let {
                // Delivery is posted to the main thread. If release already cleared appContext,
                // nothing is posted.
                Handler(it.mainLooper).post(Runnable() {
                    run() {
                        listener?.let {
                            it.onUuidReceived(getOaid())
                            handler.removeMessages(Constants.MSG_TIMEOUT)
                            release()
                        }
                    }
                })
            }
        }
    }
}
