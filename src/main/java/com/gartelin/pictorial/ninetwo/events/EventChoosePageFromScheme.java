package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a scheme link chose the page to show.
 */
public class EventChoosePageFromScheme {
}
