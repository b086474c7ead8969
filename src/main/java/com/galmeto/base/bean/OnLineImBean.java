package com.galmeto.base.bean;

/**
 * An online reminder (normal_online_remind). The app reads none of its fields yet.
 */
public class OnLineImBean {
}
