package com.galmeto.base.bean;

/**
 * Whether a guild member is muted in the guild chat.
 */
public class BannedTalkBean {
    /** Id of the mute, to lift it. */
    public String id;
    public boolean is_forbidden;
    /** Seconds of the mute still to run. */
    public int left_time;
}
