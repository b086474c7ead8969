/*
 * Every property is var, so equality and hashCode follow later changes to the instance.
 */
package com.galmeto.base.bean

data class HtmlBannerBean(
    var channel: Int,
    var htmlMsg: String,
    var msgType: String,
    var ver: Int
) {
}
