/*
 * Marker event with no fields; subscribers react to its type only.
 */
package com.gartelin.event;

public class EventSaveDraftSuccess {
}
