package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the app to open the user's cloud wallpapers.
 */
public class EventSkipToMyCloudeWallpaper {
}
