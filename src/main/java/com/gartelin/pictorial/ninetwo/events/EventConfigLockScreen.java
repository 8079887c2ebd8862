/*
 * Holds two lock-screen tip settings whose fields are package-private, so classes in this package
 * can also read them directly.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventConfigLockScreen {
    /**
     * Defaults are true and 1 when no setter runs.
     */
    boolean showCloudSuccessTip = true;
	int cloudTipType = 1;

    public int getCloudTipType() {
        return cloudTipType;
    }

    public boolean getShowCloudSuccessTip() {
        return showCloudSuccessTip;
    }

    public void setCloudTipType(int cloudTipType) {
        this.cloudTipType = cloudTipType;
    }

    public void setShowCloudSuccessTip(boolean showCloudSuccessTip) {
        this.showCloudSuccessTip = showCloudSuccessTip;
    }
}
