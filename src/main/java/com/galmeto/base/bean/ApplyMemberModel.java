package com.galmeto.base.bean;

/**
 * A user applying to join a guild.
 */
public class ApplyMemberModel {
}
