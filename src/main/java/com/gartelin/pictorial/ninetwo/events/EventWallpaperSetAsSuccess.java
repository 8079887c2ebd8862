package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a wallpaper was set.
 */
public class EventWallpaperSetAsSuccess {
}
