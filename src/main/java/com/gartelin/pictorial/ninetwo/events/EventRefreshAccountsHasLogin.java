package com.gartelin.pictorial.ninetwo.events;

/**
 * Carries no data; its arrival alone is the signal to refresh.
 */
public class EventRefreshAccountsHasLogin {
}
