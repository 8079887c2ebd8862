package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main page to show its bottom bar.
 */
public class EventShowMainBottomBar {
}
