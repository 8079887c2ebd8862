/*
 * An empty class, so its instances carry no data and only their type can tell a receiver anything.
 */
package com.gartelin.adsystem.base;

public class EventAdConfigLoaded {
}
