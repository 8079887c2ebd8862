/*
 * Carries a single int type for a bottom-tab change; the constructor sets it and nothing else
 * does.
 */
package com.cyberia.gartelin.event;

/**
 * 改变底部tab*
 */

public class EventChangBottomTab {
    public int type;

    public EventChangBottomTab(int type) {
        this.type = type;
    }

}
