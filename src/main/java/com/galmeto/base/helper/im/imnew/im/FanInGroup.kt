/*
 * Group message whose payload is a FanInGroupp given at construction.
 */
package com.galmeto.base.helper.im.imnew.im

class FanInGroup(var msg: FanInGroupp) : GroupMsgBean() {
}
