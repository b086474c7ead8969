/*
 * Holds process-wide beautify state: default values copied from a BeautyConfig, a cached list of
 * current parameters stored in SpUtil as a comma-separated string, the bound camera display, and
 * the context. init must run before loading or saving, since it sets the context used for storage
 * and fills defaultParams. Callers edit the list that loadBeautifyParams returns, then call
 * saveBeautifyParams to write it back.
 */
package com.quararen.beautify

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.utils.STLicenseUtils

object BeautifyManager {
    val defaultParams: ArrayList<Float> = ArrayList()

    private val beautifyParams: ArrayList<Float> = ArrayList()

    var context: Context? = null

    @SuppressLint("StaticFieldLeak")
    var cameraDisplay: CameraDisplayDoubleInputMultithread? = null
        private set

    var config = BeautyConfig()
        private set

    /**
     * 获取美颜参数
     */
    fun loadBeautifyParams():ArrayList<Float>{
        // Once the cache is filled, storage is not read again, even if a later init changes the
        // defaults.
        if(beautifyParams.isNotEmpty()) return beautifyParams
        beautifyParams.clear()
        val paramsStr = SpUtil.getInstance("BeautityManager", context)["mBeautifyParamsv2"]
        if(TextUtils.isEmpty(paramsStr)){
            for (value in defaultParams) {
                beautifyParams.add(value)
            }
            return beautifyParams
        }
        val paramsStrs = paramsStr.split(",")
        // A stored string whose count differs from defaultParams, such as 6 values against 29
        // defaults, is ignored and the defaults are used.
        if(paramsStrs.size!=defaultParams.size){
            for (value in defaultParams) {
                beautifyParams.add(value)
            }
            return beautifyParams
        }
        for (value in paramsStrs) {
            // Empty pieces are skipped, so a string with a trailing comma passes the count check
            // but yields one value fewer.
            if (!TextUtils.isEmpty(value)) {
                beautifyParams.add(value.toFloat())
            }
        }
        return beautifyParams
    }

    /**
     * 保存美颜参数
     */
    fun saveBeautifyParams() {
        val paramsStr = StringBuilder()
        for (value in beautifyParams) {
            // The builder is empty only before the first value, so commas fall between values:
            // 0.36, 0.74 and 0.02 become "0.36,0.74,0.02".
            if (TextUtils.isEmpty(paramsStr)) {
                paramsStr.append(value)
            } else {
                paramsStr.append(",").append(value)
            }
        }
        SpUtil.getInstance("BeautityManager", context)["mBeautifyParamsv2"] = paramsStr.toString()
    }

    fun bindCameraDisplay(cameraDisplay: CameraDisplayDoubleInputMultithread) {
        this.cameraDisplay = cameraDisplay
    }

    fun releaseCameraDisplay() {
        cameraDisplay = null
    }

    fun init(context: Context, config: BeautyConfig = BeautyConfig()): Boolean {
        this.config = config
        defaultParams.clear()
        defaultParams.addAll(config.beautyValues.toList())
        this.context = context
        val isLicenseValid = if (TextUtils.isEmpty(config.licenseKey)) {
            STLicenseUtils.a(context)
        } else {
            STLicenseUtils.a(context, config.licenseKey)
        }
        object : Thread() {
            override fun run() {
                super.run()
            }
        }.start()
        return isLicenseValid
    }
}
