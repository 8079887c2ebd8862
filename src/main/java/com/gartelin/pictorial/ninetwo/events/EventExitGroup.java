package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after the user left a group album.
 */
public class EventExitGroup {
    public String groupId;

    public EventExitGroup(String groupId) {
        this.groupId = groupId;
    }
}
