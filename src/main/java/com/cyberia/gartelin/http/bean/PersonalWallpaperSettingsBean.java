/*
 * Holds three int flags on top of BaseResultBody, each 0 until set, with a toString that prints
 * them.
 */
package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;

public class PersonalWallpaperSettingsBean extends BaseResultBody {

    private int orderFlag;
    private int rangeFlag;
    private int showFlag;

    public int getOrderFlag() {
        return orderFlag;
    }

    public int getRangeFlag() {
        return rangeFlag;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setRangeFlag(int rangeFlag) {
        this.rangeFlag = rangeFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    @Override
    public String toString() {
        // Prints the flags in reverse of their declared order and leaves out any BaseResultBody
        // state; for example showFlag 1, rangeFlag 0, orderFlag 2 gives
        // PersonalWallpaperSettingsBean{showFlag=1, rangeFlag=0, orderFlag=2}.
        return "PersonalWallpaperSettingsBean{" +
                "showFlag=" + showFlag +
                ", rangeFlag=" + rangeFlag +
                ", orderFlag=" + orderFlag +
                '}';
    }
}
