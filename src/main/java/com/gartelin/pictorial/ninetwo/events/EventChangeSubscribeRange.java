/*
 * Has no fields, so an instance carries meaning only through its type.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventChangeSubscribeRange {
}
