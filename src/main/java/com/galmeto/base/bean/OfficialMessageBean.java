package com.galmeto.base.bean;

/**
 * An official or assistant message as listed on its own screen.
 */
public class OfficialMessageBean {
}
