package com.galmeto.base.bean;

/**
 * A failed mute of a seat. The app reads none of its fields yet.
 */
public class PhoneMuteErrorBean {
}
