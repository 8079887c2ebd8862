package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when an album (collection) was renamed or its permission changed: permissions 1 public,
 * 2 private.
 */
public class EventChangeGroupName {
    public String albumId;
    public String name;
    public int permissions;

    public EventChangeGroupName(String albumId, String name, int permissions) {
        this.albumId = albumId;
        this.name = name;
        this.permissions = permissions;
    }
}
