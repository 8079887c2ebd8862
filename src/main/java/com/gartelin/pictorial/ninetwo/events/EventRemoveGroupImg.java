package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a work was removed from an album.
 */
public class EventRemoveGroupImg {
    public String mGroupId;

    public EventRemoveGroupImg(String groupId) {
        mGroupId = groupId;
    }
}
