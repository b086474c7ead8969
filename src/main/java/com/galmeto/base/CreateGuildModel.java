package com.galmeto.base;

/**
 * The answer to creating a guild.
 */
public class CreateGuildModel {
}
