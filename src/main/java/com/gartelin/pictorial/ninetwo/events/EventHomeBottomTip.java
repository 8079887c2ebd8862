/*
 * Carries one public flag, set at construction and read directly.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventHomeBottomTip {
    public boolean isShow;

    public EventHomeBottomTip(boolean isShow) {
        this.isShow = isShow;
    }
}
