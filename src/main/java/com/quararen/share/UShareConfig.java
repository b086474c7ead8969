package com.quararen.share;

/**
 * Settings handed to {@link UShare#init}: the distribution channel.
 */
public class UShareConfig {
    private String channel = "";

    public UShareConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
