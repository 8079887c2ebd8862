/*
 * Carries a carousel mode string given at construction.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventUpdateCarouselModeOrder {
    private String mode;

    public EventUpdateCarouselModeOrder(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Replaces the mode string later returned by getMode.
     */
    public void setTimeInterval(String mode) {
        this.mode = mode;
    }
}
