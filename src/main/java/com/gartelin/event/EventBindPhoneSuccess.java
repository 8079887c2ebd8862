/*
 * Marker event with no fields; its type alone carries the signal.
 */
package com.gartelin.event;

public class EventBindPhoneSuccess {
}
