/*
 * Carries one count; the constructor always replaces the field's initial 0 with its argument.
 */
package com.cyberia.gartelin.event;

/**
 * 未处理的消息数量*
 */

public class EventUnReadPrivateLetter {
    public int count = 0;

    public EventUnReadPrivateLetter(int count) {
        this.count = count;
    }
}
