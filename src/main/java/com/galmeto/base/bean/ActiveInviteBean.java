package com.galmeto.base.bean;

/**
 * An invitation to a seat of the activity room. The app reads none of its fields yet.
 */
public class ActiveInviteBean {
}
