package com.gartelin.event;

public class EventPersonBehaviorChange {
    /**
     * Package-private, so only classes in com.gartelin.event can read it.
     */
    float dependsOnY;

    public EventPersonBehaviorChange(float dependsOnY) {
        this.dependsOnY = dependsOnY;
    }
}
