/*
 * Plain data holder: sender and recipient ids, sender name, HTML text, numeric type.
 */
package com.galmeto.base.helper.im.imnew.im

data class ThrankMsgBodyBean(
    var fromUid: String,
    var fromName: String,
    var html_msg: String,
    var toUid: String,
    var type: Int
) {

}
