/*
 * Reports a finished album subscription as an album id and an int status, both given to the
 * constructor and replaceable through setters.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventSubscribeAlbumSuccess {
    private int albumId;
    private int subscribeStatus;

    public EventSubscribeAlbumSuccess(int albumId, int subscribeStatus) {
        this.albumId = albumId;
        this.subscribeStatus = subscribeStatus;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setSubscribeStatus(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }
}
