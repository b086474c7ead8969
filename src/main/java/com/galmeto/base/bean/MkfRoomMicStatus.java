package com.galmeto.base.bean;

/**
 * A mic state change of a make-friends room. The app reads none of its fields yet.
 */
public class MkfRoomMicStatus {
}
