/*
 * Has no fields; posting an instance is the whole message it carries.
 */
package com.cyberia.gartelin.event;

/**
 * 针对网络不好，点击出的界面，重连下再点击*
 */

public class EventRefreshEmptyCardData {
    public EventRefreshEmptyCardData() {
    }
}
