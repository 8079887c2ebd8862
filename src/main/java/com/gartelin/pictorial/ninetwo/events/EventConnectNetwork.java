package com.gartelin.pictorial.ninetwo.events;

/**
 * 网络连接情况*
 */

public class EventConnectNetwork {
    /**
     * Defaults to true, so an event built without the setter reports available.
     */
    public boolean isNetWorkAvailable = true;

    public boolean isNetWorkAvailable() {
        return isNetWorkAvailable;
    }

    public void setNetWorkAvailable(boolean netWorkAvailable) {
        isNetWorkAvailable = netWorkAvailable;
    }
}
