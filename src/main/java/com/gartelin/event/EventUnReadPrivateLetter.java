/*
 * Holds a single unread count passed at construction.
 */
package com.gartelin.event;

/**
 * 未读数
 */
public class EventUnReadPrivateLetter {
    public EventUnReadPrivateLetter(int count) {
        this.count = count;
    }

    public int count;
}
