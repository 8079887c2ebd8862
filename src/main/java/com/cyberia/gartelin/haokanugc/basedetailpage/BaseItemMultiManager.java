/*
 * Remembers one BaseItem0 and tells, by reference identity, whether a given item is it; before
 * anything is remembered, null matches.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.content.Context;

public class BaseItemMultiManager {
    public static final String TAG = "BaseMultiManager";
    public Context mContext;

    public BaseItem0 mBaseItem0;

    public BaseItemMultiManager(Context context) {
        mContext = context;
    }

    public void rememberItem0(BaseItem0 holder) {
        mBaseItem0 = holder;
    }

    public boolean isThis(BaseItem0 holder) {
        return holder == mBaseItem0;
    }
}
