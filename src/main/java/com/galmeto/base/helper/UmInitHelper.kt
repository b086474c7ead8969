/*
 * Initializes the UShare sharing library with the application's share configuration and channel,
 * passing isUm through unchanged.
 */
package com.galmeto.base.helper

import android.content.Context
import com.quararen.share.UShare
import com.galmeto.base.widget.QYApplicationLike

object UmInitHelper {

    private var isInitWithTrue = false

    fun init(app: Context,isUm:Boolean) {
        UShare.init(app,
                QYApplicationLike.newShareConfig().setChannel(QYApplicationLike.chanic),
                isUm)
    }

}
