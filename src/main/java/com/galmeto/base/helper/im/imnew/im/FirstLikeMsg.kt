/*
 * Room action message that adds no fields of its own.
 */
package com.galmeto.base.helper.im.imnew.im

class FirstLikeMsg : RoomActionMsg() {

}
