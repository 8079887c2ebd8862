/*
 * Reports a change to a collection subscription as an album id and a boolean from isAdd, both set
 * at construction and replaceable through setters.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventSubscribeCollectionSuccess {
    private int albumId;
    private boolean isAdd;

    public EventSubscribeCollectionSuccess(int albumId, boolean isAdd) {
        this.albumId = albumId;
        this.isAdd = isAdd;
    }

    public int getAlbumId() {
        return albumId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }
}
