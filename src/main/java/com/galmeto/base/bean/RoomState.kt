/*
 * Declares RoomState with no members, so it holds no state.
 */
package com.galmeto.base.bean

class RoomState
