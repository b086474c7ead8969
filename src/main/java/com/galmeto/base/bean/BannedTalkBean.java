package com.galmeto.base.bean;

/**
 * Whether a guild member is muted in the guild chat.
 */
public class BannedTalkBean {
}
