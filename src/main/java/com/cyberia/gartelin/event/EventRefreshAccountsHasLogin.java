/*
 * Empty event type with no fields and only the implicit default constructor.
 */
package com.cyberia.gartelin.event;

public class EventRefreshAccountsHasLogin {
}
