package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A collection (album) of the user, as the publish pages list them.
 */
public class SimpleCollectionBean {
    public int albumId;
    public String albumName;
}
