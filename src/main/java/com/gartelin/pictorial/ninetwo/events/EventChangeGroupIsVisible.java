package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when an album's visibility is switched in its settings: showState 1 public, 2 private.
 */
public class EventChangeGroupIsVisible {
    public String groupId;
    public int showState;

    public EventChangeGroupIsVisible(String groupId, int showState) {
        this.groupId = groupId;
        this.showState = showState;
    }
}
