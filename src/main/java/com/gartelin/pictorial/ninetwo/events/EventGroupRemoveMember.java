package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a member was removed from a group album.
 */
public class EventGroupRemoveMember {
    public String albumId;
    public String memberId;

    public EventGroupRemoveMember(String albumId, String memberId) {
        this.albumId = albumId;
        this.memberId = memberId;
    }
}
