package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the feed's first page is shown, so the slide drops its placeholder background.
 */
public class EventCloseMainImgBg {
}
