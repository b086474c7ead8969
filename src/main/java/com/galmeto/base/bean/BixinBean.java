package com.galmeto.base.bean;

/**
 * A notice of the room top banner. The app reads none of its fields yet.
 */
public class BixinBean {
}
