package com.galmeto.base.bean;

/**
 * The configuration of the home screen's middle button.
 */
public class MiddleButtonConfigBean {
}
