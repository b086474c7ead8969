package com.galmeto.base.bean;

/**
 * A failed mic request of a make-friends room. The app reads none of its fields yet.
 */
public class MkfRoomDealMicError {
}
