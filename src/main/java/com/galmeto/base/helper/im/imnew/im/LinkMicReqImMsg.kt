/*
 * Request message with a Unit parameter; createMsg sets action 10001.
 */
package com.galmeto.base.helper.im.imnew.im

class LinkMicReqImMsg : LinkMicImMsg<Unit>() {
    override fun createMsg(paramBeen: Unit) {
        super.createMsg(paramBeen)
        userAction = 10001
    }
}
