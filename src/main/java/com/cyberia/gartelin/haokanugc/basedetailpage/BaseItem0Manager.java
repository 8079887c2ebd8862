/*
 * Remembers one BaseItem0 so callers can check, by reference identity, whether a given item is the
 * remembered one.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.content.Context;

public class BaseItem0Manager {
    public static final String TAG = "BaseItem0Manager";
    public Context mContext;

    public BaseItem0Manager(Context mContext) {
        this.mContext = mContext;
    }


    public BaseItem0 mBaseItem0;

    /**
     * Compares references only, and returns true for a null argument while nothing is remembered.
     */
    public boolean isThis(BaseItem0 baseItem0){
        return baseItem0 == mBaseItem0;
    }

    public void rememberItem0(BaseItem0 baseItem0){
        mBaseItem0 = baseItem0;
    }


}
