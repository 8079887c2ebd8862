package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after the user joined a group album.
 */
public class EventJoinAlbumSuccess {
}
