/*
 * Reports the end of a data update with an int action, 0 until set, and a tip flag that starts
 * true.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventUpdateDatasEnd {
    private int showAction;
    /**
     * Public and also reachable through its accessors, so either way reads and writes the same
     * field.
     */
    public boolean showCloudSuccessTip = true;

    public int getShowAction() {
        return showAction;
    }

    public boolean isShowCloudSuccessTip() {
        return showCloudSuccessTip;
    }

    public void setShowAction(int showAction) {
        this.showAction = showAction;
    }

    public void setShowCloudSuccessTip(boolean showTip) {
        this.showCloudSuccessTip = showTip;
    }
}
