package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the story feed selected another page: its position.
 */
public class EventPageState {
    public int position;

    public EventPageState(int position) {
        this.position = position;
    }
}
