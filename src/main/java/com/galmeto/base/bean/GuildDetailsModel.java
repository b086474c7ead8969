package com.galmeto.base.bean;

/**
 * A guild's details page.
 */
public class GuildDetailsModel {
}
