package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a work's comment count changed.
 */
public class EventUpdateCommentCount {
    public String groupId;
    public String authorId;

    public EventUpdateCommentCount(String groupId, String authorId) {
        this.groupId = groupId;
        this.authorId = authorId;
    }
}
