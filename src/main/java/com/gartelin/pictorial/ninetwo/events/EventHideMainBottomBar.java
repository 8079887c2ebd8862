package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main page to hide its bottom bar.
 */
public class EventHideMainBottomBar {
}
