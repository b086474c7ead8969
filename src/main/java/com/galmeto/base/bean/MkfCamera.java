package com.galmeto.base.bean;

/**
 * A camera change of a make-friends room guest. The app reads none of its fields yet.
 */
public class MkfCamera {
}
