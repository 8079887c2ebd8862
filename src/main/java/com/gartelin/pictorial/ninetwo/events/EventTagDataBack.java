package com.gartelin.pictorial.ninetwo.events;

/**
 * Empty event; the class alone serves as the signal.
 */
public class EventTagDataBack {
}
