/*
 * Carries an int time interval given at construction and replaceable through the setter.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventUpdateTimeInterval {
    private int timeInterval;

    public EventUpdateTimeInterval(int interval) {
        timeInterval = interval;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}
