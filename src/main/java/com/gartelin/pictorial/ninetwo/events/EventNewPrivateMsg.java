/*
 * Carries a message count, readable only through getCount, and the sender's id in a public field.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventNewPrivateMsg {
    private int count;
    public String fromUserId;

    public EventNewPrivateMsg(int count, String id) {
        this.count = count;
        fromUserId = id;
    }

    public int getCount() {
        return count;
    }
}
