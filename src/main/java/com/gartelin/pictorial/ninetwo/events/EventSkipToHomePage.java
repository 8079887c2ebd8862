package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the app to go to its home page.
 */
public class EventSkipToHomePage {
}
