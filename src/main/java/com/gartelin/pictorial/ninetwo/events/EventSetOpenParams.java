package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the app was opened from a push or scheme with parameters.
 */
public class EventSetOpenParams {
}
