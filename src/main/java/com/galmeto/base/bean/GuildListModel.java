package com.galmeto.base.bean;

/**
 * A guild in the guild list.
 */
public class GuildListModel {
}
