package com.galmeto.base.bean;

/**
 * A guild member's role.
 */
public class GuildMemberModel {
}
