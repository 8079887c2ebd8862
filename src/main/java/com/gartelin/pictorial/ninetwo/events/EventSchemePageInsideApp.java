package com.gartelin.pictorial.ninetwo.events;

/**
 * A scheme link to open inside the running app.
 */
public class EventSchemePageInsideApp {
    public String strScheme;

    public EventSchemePageInsideApp(String strScheme) {
        this.strScheme = strScheme;
    }
}
