package com.galmeto.base.bean;

/**
 * A renewed seat of a make-friends room. The app reads none of its fields yet.
 */
public class MkfRoomRenew {
}
