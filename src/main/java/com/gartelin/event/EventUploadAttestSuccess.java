/*
 * Marker event with no fields, carrying nothing beyond its type.
 */
package com.gartelin.event;

public class EventUploadAttestSuccess {
}
