package com.gartelin.pictorial.strategy;

/**
 * How this install runs the lock-screen magazine: the app installed by the user, or the one the
 * phone maker preinstalled (PreinstallStrategy), which binds no push token on the server.
 */
public class BaseStrategy {
}
