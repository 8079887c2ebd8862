package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when "set as wallpaper" was clicked on the story shown.
 */
public class EventClickSetAs {
}
