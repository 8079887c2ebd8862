/*
 * A response body that adds two int settings, changeTime and setupAs, to BaseResultBody; both
 * start at 0.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

public class WallpaperSettingsConfigBean extends BaseResultBody {
    /**
     * changeTime : 0
     * setupAs : 0
     */

    private int changeTime;
    /**
     * Kept as an int; the sample shows 0, and the setter does not limit its range.
     */
    private int setupAs;

    public int getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(int changeTime) {
        this.changeTime = changeTime;
    }

    public int getSetupAs() {
        return setupAs;
    }

    public void setSetupAs(int setupAs) {
        this.setupAs = setupAs;
    }
}
