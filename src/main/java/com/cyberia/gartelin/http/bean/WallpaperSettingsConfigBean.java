/*
 * Holds two ints, changeTime and setupAs, on top of BaseResultBody; both read 0 until set, and no
 * unit or range is checked here.
 */
package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;

public class WallpaperSettingsConfigBean extends BaseResultBody {

    private int changeTime;
    private int setupAs;

    public int getChangeTime() {
        return changeTime;
    }

    public int getSetupAs() {
        return setupAs;
    }

    public void setChangeTime(int changeTime) {
        this.changeTime = changeTime;
    }

    public void setSetupAs(int setupAs) {
        this.setupAs = setupAs;
    }
}
