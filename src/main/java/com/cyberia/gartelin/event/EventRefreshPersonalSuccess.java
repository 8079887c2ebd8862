/*
 * Carries one uid string, stored unchanged from the constructor in a public field.
 */
package com.cyberia.gartelin.event;

public class EventRefreshPersonalSuccess {
    public String uid;

    public EventRefreshPersonalSuccess(String uid) {
        this.uid = uid;
    }
}
