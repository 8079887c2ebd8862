/*
 * Empty marker class for an event about an activity finishing.
 */
package com.cyberia.gartelin.haokanugc.tag;

public class EventTagActivityFinish {
}
