package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the message page to reload.
 */
public class EventRefreshMsgView {
}
