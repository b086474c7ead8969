package com.galmeto.base.bean;

/**
 * The answer of live/avroom; no caller reads its fields.
 */
public class AvRoomResponse {
}
