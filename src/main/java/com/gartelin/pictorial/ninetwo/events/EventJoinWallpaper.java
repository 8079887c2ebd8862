package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after works were added to a group album: their ids, comma-joined.
 */
public class EventJoinWallpaper {
    public String ids;

    public EventJoinWallpaper(String ids) {
        this.ids = ids;
    }
}
