package com.galmeto.base.event;

/**
 * Posted on the EventBus when the user's guild has been dissolved; its group chat closes.
 */
public class EventGuildDestroy {
}
